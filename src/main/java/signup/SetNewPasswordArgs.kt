package signup

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of SetNewPasswordFragment: the security session that verified the old password. */
data class SetNewPasswordArgs(val passwordData: String) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SetNewPasswordArgs {
      bundle.classLoader = SetNewPasswordArgs::class.java.classLoader
      return SetNewPasswordArgs(
      bundle.getString("sessionID")
          ?: throw IllegalArgumentException("Required argument \"sessionID\" is missing or null")
      )
    }
  }
}
