/*
 * Rebuilds navigation arguments from a Bundle: the string under "sessionID" becomes sessionId, and
 * a missing or null one throws IllegalArgumentException.
 */
package sign

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of InputPhone4AddAccountFragment, as InputPhone4PutAccountAction writes them. */
data class AddAccountArgs(val sessionId: String) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AddAccountArgs {
      // Set before any read, so unparcelling uses this class's loader.
      bundle.classLoader = AddAccountArgs::class.java.classLoader
      return AddAccountArgs(
      bundle.getString("sessionID")
          ?: throw IllegalArgumentException("Required argument \"sessionID\" is missing or null")
      )
    }
  }
}
