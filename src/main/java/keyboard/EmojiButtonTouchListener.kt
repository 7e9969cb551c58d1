package keyboard

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * The emoji switcher of the keyboard toolbar: each tap flips its selected state (emoji panel
 * shown or not); the click itself still goes to the toolbar.
 */
object EmojiButtonTouchListener : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            v.isSelected = !v.isSelected
        }
        return false
    }
}
