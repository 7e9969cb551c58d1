package keyboard

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Touches on the toolbar's emoji switcher: a tap clicks it (the combiner's click toggles the
 * panel) without the touch moving focus away from the edit text.
 */
object EmojiButtonTouchListener : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> v.isPressed = true
            MotionEvent.ACTION_UP -> {
                v.isPressed = false
                v.performClick()
            }
            MotionEvent.ACTION_CANCEL -> v.isPressed = false
        }
        return true
    }
}
