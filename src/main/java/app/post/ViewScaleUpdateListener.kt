/*
 * Scales a view evenly to each animated value and keeps it visible while the animation runs.
 */
package app.post

import android.animation.ValueAnimator
import android.view.View

class ViewScaleUpdateListener(private val view: View) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // This cast needs an animator that produces Float values.
        val value = animation.animatedValue as Float

        view.scaleX = value
        view.scaleY = value
        view.visibility = View.VISIBLE
    }
}
