/*
 * Handles link clicks on a vertical text view by casting the clicked span to the tagged span type;
 * any other span type throws ClassCastException.
 */
package app.account2

import android.text.style.ClickableSpan
import app.text2.TaggedClickableSpan as InternalLinkSpan
import com.solranor.widgets.VerticalTextView

internal object InternalLinkClickListener : VerticalTextView.OnLinkClickListener {
    override fun onLinkClick(textView: VerticalTextView, span: ClickableSpan, isLongClick: Boolean) {
        with(span as InternalLinkSpan) {

        }
    }
}
