/*
 * Navigation directions for the humuus2VerifyPassword4SignInAction action, passing the session ID,
 * the verification-code flag and the email flag as Bundle arguments.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

class VerifyPassword4SignInAltDirections(
    val sessionID: String,
    val supportVerificationCode: Boolean,
    val email: Boolean
) : NavDirections {

    /**
     * Shares this action ID and toString text with VerifyPassword4SignInDirections, yet equals
     * checks the exact class, so an instance of each is never equal even with the same values.
     */
    override fun getActionId(): Int = R.id.humuus2VerifyPassword4SignInAction

    override fun getArguments(): Bundle {
        return Bundle().apply {
            putString("sessionID", sessionID)
            putBoolean("supportVerificationCode", supportVerificationCode)
            putBoolean("email", email)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VerifyPassword4SignInAltDirections) return false

        if (sessionID != other.sessionID) return false
        if (supportVerificationCode != other.supportVerificationCode) return false
        return email == other.email
    }

    /**
     * Folds the two booleans in as 1 or 0 after the session hash, giving (h*31+1)*31+0 for true
     * and false.
     */
    override fun hashCode(): Int {
        var result = sessionID.hashCode()
        result = 31 * result + if (supportVerificationCode) 1 else 0
        result = 31 * result + if (email) 1 else 0
        return result
    }

    override fun toString(): String =
        "Humuus2VerifyPassword4SignInAction(sessionID=$sessionID, supportVerificationCode=$supportVerificationCode, email=$email)"
}
