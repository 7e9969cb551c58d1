package app.util2

import com.solranor.ime.keyboard.activities.KeyboardPopup
import com.solranor.verticalwidget.VerticalTextAppearanceEditText

/**
 * Sets what the in-app keyboard's enter key does in this field: its input mode (0 new line,
 * 1 send, 2 search, 3 done). A keyboard that shows this field redraws its enter key at once.
 */
fun VerticalTextAppearanceEditText.setEnterKeyType(keyboard: KeyboardPopup, type: Int) {
    mode = type
    val view = KeyboardPopup.getKeyboard(keyboard)
    if (view.editText === this) view.bindEditText(this)
}
