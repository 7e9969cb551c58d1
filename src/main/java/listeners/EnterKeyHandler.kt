package listeners

import app.keyboard.ImeKeyboardPanel
import com.solranor.ime.keyboard.activities.KeyboardPopup

/** The enter key of the IME panel's key view, in a mode other than new line: it acts for [panel]. */
class EnterKeyHandler(@JvmField val panel: ImeKeyboardPanel) : KeyboardPopup.EnterKeyListener
