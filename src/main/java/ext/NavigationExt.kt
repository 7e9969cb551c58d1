package ext

import com.solranor.widgets.VerticalTextView

object NavigationExt {
    /** Shows the string resource res on view. */
    @JvmStatic
    fun setTextRes(view: VerticalTextView, res: Int) {
        view.setText(view.context.getString(res))
    }
}
