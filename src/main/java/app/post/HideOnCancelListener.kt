/*
 * Hides the view only when the animation is cancelled. Start, repeat and a normal end leave its
 * visibility unchanged.
 */
package app.post

import android.animation.Animator
import android.view.View

class HideOnCancelListener(private val view: View) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
        view.visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animator) {
    }

}
