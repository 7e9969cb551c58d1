/*
 * Navigation action to the verification-code destination that passes the session id under the key
 * sessionID. Equality, hashing and the string form depend only on that id.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

class VerifyVerificationCodeDirections(private val sessionId: String) : NavDirections {
    override fun getActionId() = R.id.humuus2VerifyVerificationCodeAction
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("sessionID", sessionId)
        return result
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as VerifyVerificationCodeDirections

        if (sessionId != other.sessionId) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash equals the session id's hash, which matches equals, since equals compares only
        // that field.
        var result = sessionId.hashCode()
        return result
    }

    override fun toString(): String {
        return "Humuus2VerifyVerificationCodeAction(sessionID=$sessionId)"
    }
}
