package app.account2

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of a sign-up step screen: the sign-up session that navigateToSignStep hands on. */
data class SetProfileNavArgs(val sessionId: String) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SetProfileNavArgs {
      bundle.classLoader = SetProfileNavArgs::class.java.classLoader
      return SetProfileNavArgs(
      bundle.getString("sessionID")
          ?: throw IllegalArgumentException("Required argument \"sessionID\" is missing or null")
      )
    }
  }
}
