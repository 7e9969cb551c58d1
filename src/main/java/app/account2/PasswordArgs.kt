package app.account2

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of a sign-up step screen: the sign-up session that navigateToSignStep hands on. */
data class PasswordArgs(val args: String) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PasswordArgs {
      bundle.classLoader = PasswordArgs::class.java.classLoader
      return PasswordArgs(
      bundle.getString("sessionID")
          ?: throw IllegalArgumentException("Required argument \"sessionID\" is missing or null")
      )
    }
  }
}
