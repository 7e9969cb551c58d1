/*
 * Applies each ValueAnimator frame to its target: mode 0, from the keyboard constructor, sets the
 * EmojiKeyboard panel's translationY from an Int value; mode 1, from the View constructor, sets
 * scaleX and scaleY from a Float value.
 */
package app.keyboard

import android.animation.ValueAnimator
import android.view.View

class AnimUpdateListener private constructor(
        val mode: Int,
        val target: Any
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * 0--slides the emoji keyboard view
     * otherwise--scales the given view
     */
    constructor(keyboard: BaseKeyboard) : this(0, keyboard)

    constructor(view: View) : this(1, view)

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val baseKb = target as BaseKeyboard
                (baseKb as EmojiKeyboard).keyboardView.setTranslationY((animation.getAnimatedValue()as Int).toFloat())
            }
            else -> {
                val emojiView = target as View
                // A non-Float animated value throws here.
                val value = animation.getAnimatedValue()as Float
                emojiView.scaleX = value
                emojiView.scaleY = value
            }
        }
    }
}
