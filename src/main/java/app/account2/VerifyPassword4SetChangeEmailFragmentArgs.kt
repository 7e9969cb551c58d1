/*
 * Builds this screen's arguments from a navigation bundle; the "sessionID" string is required, and
 * a missing or null one throws IllegalArgumentException.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of VerifyPassword4SetChangeEmailFragment. */
data class VerifyPassword4SetChangeEmailFragmentArgs(val sessionId: String) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): VerifyPassword4SetChangeEmailFragmentArgs {
      bundle.classLoader = VerifyPassword4SetChangeEmailFragmentArgs::class.java.classLoader
      // The bundle key is "sessionID" with a capital D, while the property is named sessionId.
      return VerifyPassword4SetChangeEmailFragmentArgs(
      bundle.getString("sessionID")
          ?: throw IllegalArgumentException("Required argument \"sessionID\" is missing or null")
      )
    }
  }
}
