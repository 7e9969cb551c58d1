/*
 * Hides the primary view when the animation ends and the secondary view when it is cancelled.
 */
package app.post

import android.animation.Animator
import android.view.View

class DualViewHideListener(private val primaryView: View, private val secondaryView: View) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        primaryView.visibility = View.GONE
    }

    /**
     * Android also calls onAnimationEnd after a cancel, so a cancelled animation ends with both
     * views hidden.
     */
    override fun onAnimationCancel(animator: Animator) {
        secondaryView.visibility = View.GONE
    }

    override fun onAnimationStart(animator: Animator) {
    }

}
