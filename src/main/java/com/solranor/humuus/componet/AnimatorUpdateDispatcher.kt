/*
 * Forwards each frame of a ValueAnimator to one of four target kinds, chosen by which public
 * constructor built it; the private constructor keeps the stored target to those types.
 */
package com.solranor.humuus.componet

import android.animation.ValueAnimator
import gallery.MediaZoomAnimator
import app.keyboard.BaseKeyboard
import app.keyboard.EmojiKeyboard

class AnimatorUpdateDispatcher private constructor(
    private val target: Any
) : ValueAnimator.AnimatorUpdateListener {
    constructor(target: AppBarLayoutOverScrollViewBehavior) : this(target as Any)
    constructor(target: ProgressBar) : this(target as Any)
    constructor(target: BaseKeyboard) : this(target as Any)
    constructor(target: MediaZoomAnimator) : this(target as Any)

    override fun onAnimationUpdate(animator: ValueAnimator) {
        // Matches on the target's runtime type; each branch's cast must match the value type its
        // animator emits, or it throws.
        when (target) {
            is AppBarLayoutOverScrollViewBehavior -> target.applyCoverScale(animator.animatedValue as Float)
            is ProgressBar -> {
                target.displayedProgress = animator.animatedValue as Float
                target.invalidate()
            }
            is BaseKeyboard -> (target as EmojiKeyboard).keyboardView.translationY =
                (animator.animatedValue as Int).toFloat()
            is MediaZoomAnimator -> target.updateAnimationFrame(animator)
        }
    }
}
