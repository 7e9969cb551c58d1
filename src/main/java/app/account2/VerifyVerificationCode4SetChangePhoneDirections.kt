/*
 * Navigation direction that passes sessionId under the key "sessionID" in a new Bundle on each
 * getArguments call. The target is chosen by the resource id returned from getActionId. Equality
 * and hashing use only sessionId.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

class VerifyVerificationCode4SetChangePhoneDirections(
    val sessionId : String
): NavDirections {
    override fun getActionId(): Int = R.id.humuus2VerifyVerificationCode4SetChangePhoneDest
    override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("sessionID", this.sessionId)
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VerifyVerificationCode4SetChangePhoneDirections) return false

        if (sessionId != other.sessionId) return false

        return true
    }

    override fun hashCode(): Int {
        return sessionId.hashCode()
    }

    override fun toString(): String {
        return "Humuus2VerifyVerificationCode4SetChangePhoneDest(sessionID=$sessionId)"
    }
}
