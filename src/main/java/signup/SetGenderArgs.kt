package signup

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of a sign-up step screen: the sign-up session that navigateToSignStep hands on. */
data class SetGenderArgs(val signUpData: String) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SetGenderArgs {
      bundle.classLoader = SetGenderArgs::class.java.classLoader
      return SetGenderArgs(
      bundle.getString("sessionID")
          ?: throw IllegalArgumentException("Required argument \"sessionID\" is missing or null")
      )
    }
  }
}
