/*
 * Navigation direction to the change-email verification destination, which passes its session ID
 * in the bundle under "sessionID".
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

internal data class Humuus2VerifyVerificationCode4SetChangeEmailDest(
  val sessionID: String
) : NavDirections {
  override fun getActionId(): Int = R.id.humuus2VerifyVerificationCode4SetChangeEmailDest

  override fun getArguments(): Bundle {
    val result = Bundle()
    result.putString("sessionID", this.sessionID)
    return result
  }
}
