package app.listeners

import android.animation.ValueAnimator
import android.view.View

/**
 * Fades [view] out on one click and back in on the next. ClickHandler passes the clicks on, and
 * ViewAnimationUpdater applies each frame's value as the view's alpha.
 */
class ToggleAnimator(val view: View) {
    var shown = true

    fun applyAnimatedValue(value: Float?) {
        view.alpha = value ?: 1f
    }

    companion object {
        fun onToggleClicked(animator: ToggleAnimator, v: View) {
            animator.shown = !animator.shown
            val to = if (animator.shown) 1f else 0f
            ValueAnimator.ofFloat(animator.view.alpha, to).apply {
                addUpdateListener(ViewAnimationUpdater(animator))
                start()
            }
        }
    }
}
