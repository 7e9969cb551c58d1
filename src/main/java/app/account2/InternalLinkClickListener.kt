package app.account2

import android.text.style.ClickableSpan
import com.solranor.text.InternalLinkSpan
import com.solranor.widgets.VerticalTextView

internal object InternalLinkClickListener : VerticalTextView.OnLinkClickListener {
    override fun onLinkClick(textView: VerticalTextView, span: ClickableSpan, isLongClick: Boolean) {
        with(span as InternalLinkSpan) {

        }
    }
}
