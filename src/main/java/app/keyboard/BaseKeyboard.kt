/*
 * Slides the EmojiKeyboard panel in and out at the bottom of the window's content view. show and
 * dismiss share one animator field, and each stops a running animator before starting its own. The
 * panel is detached only when a dismiss animation ends or is cancelled.
 */
package app.keyboard

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.ui.action.ViewActionRunnable
import app.util2.Logger2
import app.util2.logger
import com.solranor.humuus.componet.AnimatorEndListener
import com.solranor.humuus.componet.AnimatorUpdateDispatcher

abstract class BaseKeyboard(window: Window) : KeyboardBase() {
    val contentView: ViewGroup
    var animator: ValueAnimator? = null

    init {
        contentView = window.findViewById(android.R.id.content)

        val d = Logger2("BaseHasHeightKeyboard")
    }

    override fun show(imeBottomInset: Int) {
        visible = true
        val keyboard = this as EmojiKeyboard
        val keyboardView: View = keyboard.keyboardView
        val logger = logger
        var hasKeyboardView = false
        var index = -1
        for (i in 0 until contentView.childCount) {
            if (contentView.getChildAt(i) === keyboardView) {
                hasKeyboardView = true
                index = i
                break
            }
        }
        // If the panel is already the last child it is already drawn on top; otherwise removing
        // and re-adding it moves it to the end.
        if (hasKeyboardView && index == contentView.childCount - 1) {
            //do nothing
        } else {
            if (hasKeyboardView) {
                contentView.removeView(keyboard.keyboardView)
            }
            contentView.addView(keyboard.keyboardView)
        }


        // E.g. a height of 800 and an IME inset of 300 start at translationY 500, so the first
        // frame exposes 300 pixels, the IME's height.
        val startFrom = if (imeBottomInset > 0)
            keyboard.keyboardHeight - imeBottomInset
        else
            keyboard.keyboardHeight

        if (animator != null && animator!!.isRunning()) {
            // Dropping the listeners first keeps a pending dismiss callback from removing the
            // panel that show has just attached.
            animator!!.removeAllListeners()
            animator!!.cancel()
        }
        animator = ValueAnimator.ofInt(startFrom , 0).setDuration(200)
        animator?.addUpdateListener(AnimUpdateListener(this))
        animator?.start()

        // Posted, so it runs later from the content view's message queue rather than inside this
        // call.
        contentView.post(ViewActionRunnable(this, imeBottomInset))
    }

    override fun dismiss() {
        // Listeners are kept here, so cancelling an earlier dismiss still detaches the panel
        // through its cancel callback before this animation starts.
        if (animator != null && animator!!.isRunning()) animator!!.cancel()
        animator = ValueAnimator.ofInt(0, (this as EmojiKeyboard).keyboardHeight).setDuration(200)
        animator?.addUpdateListener(AnimatorUpdateDispatcher(this))
        animator?.addListener(object : AnimatorEndListener() {
            override fun onAnimationCancel(animation: Animator) {
                contentView.removeView((this@BaseKeyboard as EmojiKeyboard).keyboardView)
                visible = false
            }

            override fun onAnimationEnd(animation: Animator) {
                contentView.removeView((this@BaseKeyboard as EmojiKeyboard).keyboardView)
                visible = false
            }
        })
        animator?.start()
        listener?.onAnimate((this as EmojiKeyboard).keyboardHeight, 0, enabled)
    }
}
