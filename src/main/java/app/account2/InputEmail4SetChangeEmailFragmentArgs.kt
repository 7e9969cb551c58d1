/*
 * Turns a navigation bundle into this screen's arguments; the string under "sessionID" is
 * required, so a missing or null value throws IllegalArgumentException instead of returning
 * arguments.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of InputEmail4SetChangeEmailFragment, as InputEmail4SetChangeEmailDirections writes them. */
data class InputEmail4SetChangeEmailFragmentArgs(val sessionID: String) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): InputEmail4SetChangeEmailFragmentArgs {
      bundle.classLoader = InputEmail4SetChangeEmailFragmentArgs::class.java.classLoader
      return InputEmail4SetChangeEmailFragmentArgs(
      bundle.getString("sessionID")
          ?: throw IllegalArgumentException("Required argument \"sessionID\" is missing or null")
      )
    }
  }
}
