/*
 * Builds the arguments for the put-account username screen from a Bundle. fromBundle requires both
 * keys: a missing "sessionID" or "popToDestID", or a null sessionID, throws
 * IllegalArgumentException.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavArgs

internal data class InputUsername4PutAccountFragmentArgs(
  val sessionID: String,
  val popToDestID: Int
) : NavArgs {
  internal companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): InputUsername4PutAccountFragmentArgs {
      // The bundle's class loader is set before any value is read from it.
      bundle.classLoader = InputUsername4PutAccountFragmentArgs::class.java.classLoader
      val __sessionID : String?
      if (bundle.containsKey("sessionID")) {
        __sessionID = bundle.getString("sessionID")
        if (__sessionID == null) {
          throw IllegalArgumentException("Argument \"sessionID\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"sessionID\" is missing and does not have an android:defaultValue")
      }
      val __popToDestID : Int
      if (bundle.containsKey("popToDestID")) {
        // Bundle.getInt returns 0 when the key maps to a value of another type, so only a missing
        // key is rejected here.
        __popToDestID = bundle.getInt("popToDestID")
      } else {
        throw IllegalArgumentException("Required argument \"popToDestID\" is missing and does not have an android:defaultValue")
      }
      return InputUsername4PutAccountFragmentArgs(__sessionID, __popToDestID)
    }
  }
}
