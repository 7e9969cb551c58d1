/*
 * Turns a navigation Bundle into SetChangePhoneArgs, taking sessionId from the "sessionID" string;
 * without that string fromBundle throws IllegalArgumentException instead of returning.
 */
package sign

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of InputPhone4SetChangePhoneFragment, as SetChangePhoneAction writes them. */
data class SetChangePhoneArgs(val sessionId: String) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SetChangePhoneArgs {
      // The loader is set before any value is read.
      bundle.classLoader = SetChangePhoneArgs::class.java.classLoader
      return SetChangePhoneArgs(
      bundle.getString("sessionID")
          ?: throw IllegalArgumentException("Required argument \"sessionID\" is missing or null")
      )
    }
  }
}
