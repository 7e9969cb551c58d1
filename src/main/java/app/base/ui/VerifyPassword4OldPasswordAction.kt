/*
 * Navigation action carrying a required session id plus an optional phone and email. All three go
 * into the arguments and into equality, hashing and toString.
 */
package app.base.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

public class VerifyPassword4OldPasswordAction(
    public val sessionId: String,
    public val phone: String?,
    public val email: String?,
) : NavDirections {
    public override fun getActionId(): Int = R.id.humuusGlobal2VerifyPassword4OldPasswordAction

    public override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("sessionID", this.sessionId)
            // Null phone or email values are still put under their keys, so the destination sees
            // those keys present with null values.
            result.putString("phone", this.phone)
            result.putString("email", this.email)
            return result
        }

    public override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is VerifyPassword4OldPasswordAction) return false
        if(this.sessionId != other.sessionId) return false
        if(this.phone != other.phone) return false
        if(this.email != other.email) return false
        return true
    }

    public override fun hashCode(): Int {
        var result = sessionId.hashCode()
        // A null field contributes 0 to the hash, and null fields compare equal to each other.
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        return result
    }

    public override fun toString(): String =
            "HumuusGlobal2VerifyPassword4OldPasswordAction(sessionID=$sessionId, phone=$phone, email=$email)"
}
