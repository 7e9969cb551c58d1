/*
 * Parses the sign-in username screen's arguments from a navigation Bundle; the "sessionID" string
 * must be present and non-null, or IllegalArgumentException is thrown.
 */
package signing

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of InputUsername4SignInFragment, as InputUsername4SignInDirections writes them. */
data class InputUsername4SignInFragmentArgs(val sessionID: String) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): InputUsername4SignInFragmentArgs {
      // Set first, so the read below unparcels with this class's loader.
      bundle.classLoader = InputUsername4SignInFragmentArgs::class.java.classLoader
      return InputUsername4SignInFragmentArgs(
      bundle.getString("sessionID")
          ?: throw IllegalArgumentException("Required argument \"sessionID\" is missing or null")
      )
    }
  }
}
