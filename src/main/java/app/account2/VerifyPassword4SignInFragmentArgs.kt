/*
 * Builds the arguments for password sign-in verification from a Bundle, throwing
 * IllegalArgumentException when a required value is absent.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavArgs

data class VerifyPassword4SignInFragmentArgs(
  val sessionID: String,
  val supportVerificationCode: Boolean,
  val email: Boolean
) : NavArgs {
  internal companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): VerifyPassword4SignInFragmentArgs {
      bundle.classLoader = VerifyPassword4SignInFragmentArgs::class.java.classLoader
      // sessionID must be present and non-null; either a missing key or a null value throws.
      val __sessionID : String?
      if (bundle.containsKey("sessionID")) {
        __sessionID = bundle.getString("sessionID")
        if (__sessionID == null) {
          throw IllegalArgumentException("Argument \"sessionID\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"sessionID\" is missing and does not have an android:defaultValue")
      }
      // supportVerificationCode is required, and a missing key throws.
      val __supportVerificationCode : Boolean
      if (bundle.containsKey("supportVerificationCode")) {
        __supportVerificationCode = bundle.getBoolean("supportVerificationCode")
      } else {
        throw IllegalArgumentException("Required argument \"supportVerificationCode\" is missing and does not have an android:defaultValue")
      }
      val __email : Boolean
      // email is the only optional argument: when the key is absent it defaults to false instead
      // of throwing.
      if (bundle.containsKey("email")) {
        __email = bundle.getBoolean("email")
      } else {
        __email = false
      }
      return VerifyPassword4SignInFragmentArgs(__sessionID, __supportVerificationCode, __email)
    }
  }
}
