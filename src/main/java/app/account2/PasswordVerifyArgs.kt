package app.account2

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the two screens that verify the old password with a code. */
data class PasswordVerifyArgs(val sessionID: String) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PasswordVerifyArgs {
      bundle.classLoader = PasswordVerifyArgs::class.java.classLoader
      return PasswordVerifyArgs(
      bundle.getString("sessionID")
          ?: throw IllegalArgumentException("Required argument \"sessionID\" is missing or null")
      )
    }
  }
}
