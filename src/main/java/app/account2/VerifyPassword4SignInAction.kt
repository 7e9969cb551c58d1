/*
 * Navigation action to the sign-in password verification destination, carrying its three values as
 * Bundle arguments.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

data class VerifyPassword4SignInAction(
    val sessionID: String,
    val supportVerificationCode: Boolean,
    val email: Boolean,
) : NavDirections {

    override fun getActionId(): Int = R.id.humuus2VerifyPassword4SignInAction

    /**
     * Puts each field under its own string key, and writes no popToDestID entry.
     */
    override fun getArguments(): Bundle {
        val bundle = Bundle()
        bundle.putString("sessionID", sessionID)
        bundle.putBoolean("supportVerificationCode", supportVerificationCode)
        bundle.putBoolean("email", email)
        return bundle
    }

    override fun toString(): String =
        "Humuus2VerifyPassword4SignInAction(sessionID=$sessionID, supportVerificationCode=$supportVerificationCode, email=$email)"
}
