package app.account2

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the code screens that change the email or phone, or cancel the account: the security session. */
data class SetChangeEmailArgs(val sessionID: String) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SetChangeEmailArgs {
      bundle.classLoader = SetChangeEmailArgs::class.java.classLoader
      return SetChangeEmailArgs(
      bundle.getString("sessionID")
          ?: throw IllegalArgumentException("Required argument \"sessionID\" is missing or null")
      )
    }
  }
}
