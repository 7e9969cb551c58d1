package app.keyboard

import com.solranor.verticalwidget.VerticalTextAppearanceEditText

abstract class KeyboardBase : Keyboard {
  override var enabled: Boolean = false
  /**
   * Set at the start of show; cleared only once the dismiss animation ends or is cancelled.
   */
  override var visible = false

  @JvmField var editText: VerticalTextAppearanceEditText? = null
  var listener: Keyboard.KeyboardListener? = null
}
