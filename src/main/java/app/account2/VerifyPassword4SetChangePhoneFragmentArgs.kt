/*
 * Builds this screen's arguments from a navigation bundle; the "sessionID" string is required, and
 * a missing or null one throws IllegalArgumentException.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of VerifyPassword4SetChangePhoneFragment. */
data class VerifyPassword4SetChangePhoneFragmentArgs(val sessionId: String) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): VerifyPassword4SetChangePhoneFragmentArgs {
      bundle.classLoader = VerifyPassword4SetChangePhoneFragmentArgs::class.java.classLoader
      // The bundle key is "sessionID" with a capital D, while the property is named sessionId.
      return VerifyPassword4SetChangePhoneFragmentArgs(
      bundle.getString("sessionID")
          ?: throw IllegalArgumentException("Required argument \"sessionID\" is missing or null")
      )
    }
  }
}
