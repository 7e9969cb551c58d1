/*
 * Navigation action carrying a session id, two flags and an integer popToDestId. Each field goes
 * into the arguments Bundle and takes part in equality, hashing and toString.
 */
package app.base.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

public class VerifyPassword4PutAccountAction(
    public val sessionId: String,
    public val supportVerificationCode: Boolean,
    public val popToDestId: Int,
    public val email: Boolean,
) : NavDirections {
    public override fun getActionId(): Int = R.id.humuusGlobal2VerifyPassword4PutAccountAction

    public override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("sessionID", this.sessionId)
            result.putBoolean("supportVerificationCode", this.supportVerificationCode)
            result.putInt("popToDestID", this.popToDestId)
            // Here email is a boolean, while another action puts a string under the same "email"
            // key. This destination must therefore read it with getBoolean.
            result.putBoolean("email", this.email)
            return result
        }

    public override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is VerifyPassword4PutAccountAction) return false
        if(this.sessionId != other.sessionId) return false
        if(this.supportVerificationCode != other.supportVerificationCode) return false
        if(this.popToDestId != other.popToDestId) return false
        if(this.email != other.email) return false
        return true
    }

    public override fun hashCode(): Int {
        var result = sessionId.hashCode()
        // Booleans count as 1 or 0. For example, sessionId "a" (97), true, popToDestId 2 and false
        // give 3008, then 93250, then 2890750.
        result = 31 * result + (if (supportVerificationCode) 1 else 0)
        result = 31 * result + popToDestId
        result = 31 * result + (if (email) 1 else 0)
        return result
    }

    public override fun toString(): String =
            "HumuusGlobal2VerifyPassword4PutAccountAction(sessionID=$sessionId, supportVerificationCode=$supportVerificationCode, popToDestID=$popToDestId, email=$email)"
}
