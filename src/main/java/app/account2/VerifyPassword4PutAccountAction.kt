/*
 * Holds the navigation action toward password verification for putting an account. It passes the
 * session ID, whether a verification code is supported, the destination ID to pop back to and an
 * email flag, and instances compare and hash by all four.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

class VerifyPassword4PutAccountAction(val sessionId: String,
                                      val supportVerificationCode: Boolean,
                                      val popToDestId: Int,
                                      val email: Boolean) : NavDirections {
    override fun getActionId(): Int = R.id.humuus2VerifyPassword4PutAccountAction
    override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("sessionID", this.sessionId)
            // Both flags are stored as Booleans, so the receiver must read them with getBoolean
            // under these exact keys.
            result.putBoolean("supportVerificationCode", this.supportVerificationCode)
            result.putInt("popToDestID", this.popToDestId)
            result.putBoolean("email", this.email)
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is VerifyPassword4PutAccountAction) return false

        if (this.sessionId != other.sessionId ||
                this.supportVerificationCode != other.supportVerificationCode ||
                this.popToDestId != other.popToDestId || this.email != other.email) {
            return false
        }

        return true
    }

    /**
     * Each flag adds 1 when true and 0 when false between multiplications by 31; e.g. sessionId
     * hash 0, supportVerificationCode true, popToDestId 7 and email false give
     * ((0*31+1)*31+7)*31+0 = 1178.
     */
    override fun hashCode(): Int = ((sessionId.hashCode() * 31 + (if (supportVerificationCode) 1 else 0)) * 31 + popToDestId) * 31 + (if (email) 1 else 0)

    override fun toString(): String = "Humuus2VerifyPassword4PutAccountAction(sessionID=${sessionId}, supportVerificationCode=${supportVerificationCode}, popToDestID=${popToDestId}, email=${email})"
}
