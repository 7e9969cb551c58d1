/*
 * Moves the owner's toolbar to each animated Int value, makes it visible, and, when fadeEnabled is
 * set, fades it as the animation progresses.
 */
package app.keyboard

import android.animation.ValueAnimator
import android.view.View
import app.util2.logger

class SlideAnimUpdateListener(
        // translation values of the animation, from start to end
        val values: IntArray,
        val owner: KeyboardCombiner,
        val fadeEnabled: Boolean
) : ValueAnimator.AnimatorUpdateListener {


    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = (animation.getAnimatedValue() as Int).toFloat()
        // Values [0, 100] at 25 give 0.75, so alpha falls toward 0 while sliding down; values
        // [100, 0] at 25 give 0.25, so alpha is 0.75 and rises toward 1 while sliding up.
        val fraction = (values[values.size - 1] - value) / (values[values.size - 1] - values[0])
        owner.toolbar.translationY = value

        val logger = logger
        if (fadeEnabled) {
            owner.toolbar.alpha = if (values[values.size - 1] - values[0] > 0) fraction else 1 - fraction
        }
        if (owner.toolbar.visibility != View.VISIBLE) {
            owner.toolbar.visibility = View.VISIBLE
        }
    }
}
