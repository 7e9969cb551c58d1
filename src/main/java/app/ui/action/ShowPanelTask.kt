package app.ui.action

import app.keyboard.ImeKeyboardPanel
import com.solranor.verticalwidget.VerticalTextAppearanceEditText

/**
 * Shows the system keyboard panel for [editText] once the view is attached, as
 * ImeKeyboardPanel.show does at once when it already is.
 */
class ShowPanelTask(
    private val panel: ImeKeyboardPanel,
    private val editText: VerticalTextAppearanceEditText
) : Runnable {
    override fun run() {
        if (panel.released) return
        if (!editText.hasFocus()) {
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
        }
        panel.keyboard.show(editText)
    }
}
