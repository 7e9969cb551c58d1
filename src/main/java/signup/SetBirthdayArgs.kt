package signup

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of a sign-up step screen: the sign-up session that navigateToSignStep hands on. */
data class SetBirthdayArgs(val signUpData: String) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SetBirthdayArgs {
      bundle.classLoader = SetBirthdayArgs::class.java.classLoader
      return SetBirthdayArgs(
      bundle.getString("sessionID")
          ?: throw IllegalArgumentException("Required argument \"sessionID\" is missing or null")
      )
    }
  }
}
