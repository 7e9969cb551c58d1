/*
 * Describes one navigation action that carries a session id and an optional mobile number as
 * Bundle arguments. Equality, hashing and toString all cover both fields, so two instances with
 * the same values compare equal.
 */
package app.base.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

public class AccountCancellationAction(
    public val sessionId: String,
    public val mobile: String?
) : NavDirections {
    public override fun getActionId(): Int = R.id.humuusGlobal2AccountCancellationAction

    public override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("sessionID", this.sessionId)
            // A null mobile is still stored under its key, so the destination finds the key
            // present with a null value.
            result.putString("mobile", this.mobile)
            return result
        }

    public override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is AccountCancellationAction) return false
        if(this.sessionId != other.sessionId) return false
        if(this.mobile != other.mobile) return false
        return true
    }

    public override fun hashCode(): Int {
        var result = sessionId.hashCode()
        result = 31 * result + (mobile?.hashCode() ?: 0)
        return result
    }

    public override fun toString(): String =
            "HumuusGlobal2AccountCancellationAction(sessionID=$sessionId, mobile=$mobile)"
}
