package app.keyboard

/** A custom keyboard panel that can be shown and dismissed. */
interface Keyboard {
  /**
   * Receives keyboard movement; dismiss reports the keyboard height, a zero inset and the enabled
   * flag through onAnimate.
   */
  interface KeyboardListener {
    fun onProgress(bottom: Int, insetBottom: Int)

    fun onAnimate(bottom: Int, insetBottom: Int, keyboardEnabled: Boolean)

    fun onFinish()
  }

  /** returns `true` while the keyboard is shown. */
  val visible: Boolean

  /** Returns the current height of the keyboard. */
  val height: Int

  /** Whether the keyboard is enabled; reported to the listener on dismiss. */
  var enabled: Boolean

  /**
   * Shows the keyboard.
   *
   * @param imeBottomInset <br/> The current IME bottom inset, subtracted from the keyboard height
   * where the slide-in starts
   */
  fun show(imeBottomInset: Int)

  /** Dismiss the keyboard */
  fun dismiss()
}
