/*
 * Builds this screen's arguments from a navigation bundle; "sessionID" must hold a non-null
 * string, or fromBundle throws IllegalArgumentException and no arguments are made.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of InputEmail4SignInFragment, as InputEmail4SignInAction writes them. */
data class InputEmail4SignInFragmentArgs(val sessionID: String) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): InputEmail4SignInFragmentArgs {
      bundle.classLoader = InputEmail4SignInFragmentArgs::class.java.classLoader
      return InputEmail4SignInFragmentArgs(
      bundle.getString("sessionID")
          ?: throw IllegalArgumentException("Required argument \"sessionID\" is missing or null")
      )
    }
  }
}
