/*
 * A navigation action to verifying the old password's verification code by email. It puts the
 * session id in a Bundle under the key "sessionID". Two instances are equal exactly when their
 * session ids match.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

class VerifyVerificationCode4OldPasswordWithEmailDirections(
    val sessionId: String,
) : NavDirections {
    /**
     * This action id is the only thing that sets this class apart from the non-email variant.
     */
    override fun getActionId(): Int = R.id.humuus2VerifyVerificationCode4OldPasswordWithEmailAction
    override fun getArguments(): Bundle = Bundle().apply {
            putString("sessionID", sessionId)
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as VerifyVerificationCode4OldPasswordWithEmailDirections
        if (sessionId != other.sessionId) return false
        return true
    }

    override fun hashCode(): Int = sessionId.hashCode()
    override fun toString(): String {
        return "Humuus2VerifyVerificationCode4OldPasswordWithEmailAction(sessionID=$sessionId)"
    }
}
