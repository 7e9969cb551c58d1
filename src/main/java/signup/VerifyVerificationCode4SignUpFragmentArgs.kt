/*
 * Builds VerifyVerificationCode4SignUpFragmentArgs from a navigation Bundle; the value kept in
 * mobile is the string under the key "sessionID", and its absence throws IllegalArgumentException.
 */
package signup

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of VerifyVerificationCode4SignUpFragment: the sign-up session. */
data class VerifyVerificationCode4SignUpFragmentArgs(val mobile: String) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): VerifyVerificationCode4SignUpFragmentArgs {
      // Loader set before the read.
      bundle.classLoader = VerifyVerificationCode4SignUpFragmentArgs::class.java.classLoader
      return VerifyVerificationCode4SignUpFragmentArgs(
      bundle.getString("sessionID")
          ?: throw IllegalArgumentException("Required argument \"sessionID\" is missing or null")
      )
    }
  }
}
