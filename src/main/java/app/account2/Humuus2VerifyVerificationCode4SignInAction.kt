/*
 * Navigation action to verification-code sign-in that bundles the session ID under "sessionID" and
 * the boolean flag under "email".
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

internal data class Humuus2VerifyVerificationCode4SignInAction(
  val sessionID: String,
  val email: Boolean
) : NavDirections {
  override fun getActionId(): Int = R.id.humuus2VerifyVerificationCode4SignInAction

  override fun getArguments(): Bundle {
    val result = Bundle()
    result.putString("sessionID", this.sessionID)
    result.putBoolean("email", this.email)
    return result
  }
}
