/*
 * Applies each frame of a ValueAnimator to one of four targets, picked by the kind set in the
 * matching constructor: a ToggleAnimator, a KeyboardCombiner's anchor padding, a plain View's
 * scale and alpha, or a MediaProviderViewPager's scroll offset.
 */
package app.listeners

import android.animation.ValueAnimator
import android.view.View
import app.keyboard.KeyboardCombiner
import com.solranor.media.MediaProviderViewPager

class ViewAnimationUpdater private constructor(val kind:Int, val target:Any) : ValueAnimator.AnimatorUpdateListener {
    constructor(b: ToggleAnimator) : this(0, b)

    constructor(b: KeyboardCombiner) : this(1, b)

    constructor(b: View) : this(2, b)

    constructor(b: MediaProviderViewPager) : this(3, b)
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if(0 == kind) {
            val animator = target as ToggleAnimator
            animator.applyAnimatedValue(animation.animatedValue as Float?)
        }else if(1 == kind){
            val combiner = target as KeyboardCombiner
            // Bottom padding is the saved value plus the animated Int, so a saved 16 and a frame
            // value of 300 give 316; the other three sides stay as they are.
            combiner.anchorView!!.setPadding(
                combiner.anchorView.paddingLeft,
                combiner.anchorView.paddingTop,
                combiner.anchorView.paddingRight,
                combiner.savedPaddingBottom + (animation.animatedValue as Int)
            )
        }else if(2 == kind){
            val b = target as View
            animation.animatedValue.also { b.scaleX = it as Float }
            b.scaleY = animation.animatedValue as Float
            b.alpha = animation.animatedValue as Float
        }else if(3 == kind){
            val b = target as MediaProviderViewPager
            // Over-scroll is dispatched only once an adapter is set.
            b.scrollOffset = animation.animatedValue as Float
            if (b.adapter != null) {
                b.dispatchOverScrolled()
            }
        }
    }
}
