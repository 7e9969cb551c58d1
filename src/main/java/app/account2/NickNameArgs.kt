package app.account2

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of a sign-up step screen: the sign-up session that navigateToSignStep hands on. */
data class NickNameArgs(val args: String) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): NickNameArgs {
      bundle.classLoader = NickNameArgs::class.java.classLoader
      return NickNameArgs(
      bundle.getString("sessionID")
          ?: throw IllegalArgumentException("Required argument \"sessionID\" is missing or null")
      )
    }
  }
}
