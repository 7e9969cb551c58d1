package app.account2

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of VerifyPassword4OldPasswordFragment, as VerifyPassword4OldPasswordAction writes them: the phone and email that may receive a code. */
data class VerifyPassword4OldPasswordFragmentArgs(val sessionID: String, val supportVerificationCode: String?, val email: String?) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): VerifyPassword4OldPasswordFragmentArgs {
      bundle.classLoader = VerifyPassword4OldPasswordFragmentArgs::class.java.classLoader
      return VerifyPassword4OldPasswordFragmentArgs(
      bundle.getString("sessionID")
          ?: throw IllegalArgumentException("Required argument \"sessionID\" is missing or null"),
      bundle.getString("phone"),
      bundle.getString("email")
      )
    }
  }
}
