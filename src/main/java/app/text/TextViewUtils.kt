package app.text

import com.solranor.widgets.VerticalTextView

object TextViewUtils {
    /** Shows the string resource res in view. */
    @JvmStatic
    fun setTextRes(view: VerticalTextView, res: Int) {
        view.setText(view.context.getString(res))
    }
}
