/*
 * Reads the arguments sessionID and popToDestID from a navigation Bundle into a data class.
 * fromBundle throws IllegalArgumentException when either key is absent or sessionID holds null.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavArgs

data class InputEmail4PutAccountArgs(val sessionID: String, val popToDestID: Int) : NavArgs {
  override fun toString(): String =
      "InputEmail4PutAccountFragmentArgs(sessionID=$sessionID, popToDestID=$popToDestID)"

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): InputEmail4PutAccountArgs {
      // Sets the class loader on the bundle before any value is read from it.
      bundle.classLoader = InputEmail4PutAccountArgs::class.java.classLoader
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
        // Only reached when the key exists, since getInt would return 0 for a missing key.
        __popToDestID = bundle.getInt("popToDestID")
      } else {
        throw IllegalArgumentException("Required argument \"popToDestID\" is missing and does not have an android:defaultValue")
      }
      return InputEmail4PutAccountArgs(__sessionID, __popToDestID)
    }
  }
}
