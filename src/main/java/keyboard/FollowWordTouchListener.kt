package keyboard

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.solranor.humuus.keyboard.HumuusKeyboardToolbar
import com.solranor.widgets.VerticalTextView

/** A tap on a word of the follow-word bar inserts that word into the toolbar's edit text. */
class FollowWordTouchListener(
    private val holder: HumuusKeyboardToolbar.FollowWordViewHolder,
    private val toolbar: HumuusKeyboardToolbar
) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            val word = (holder.itemView as VerticalTextView).text
            if (word.isNotBlank()) {
                toolbar.editText?.insertText(word)
            }
        }
        return true
    }
}
