/*
 * Navigation action whose one argument, a string session id, is put in the Bundle under
 * "sessionID" and drives equality and hashing.
 */
package app.base.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

public class SetChangePhoneAction(
    public val sessionId: String
) : NavDirections {
    public override fun getActionId(): Int = R.id.humuusGlobal2SetChangePhoneAction

    public override fun getArguments(): Bundle {
            val result = Bundle()
            // Each getArguments call builds a new Bundle, so a caller that changes it leaves this
            // action unchanged.
            result.putString("sessionID", this.sessionId)
            return result
        }

    public override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is SetChangePhoneAction) return false
        if(this.sessionId != other.sessionId) return false
        return true
    }

    public override fun hashCode(): Int {
        var result = sessionId.hashCode()
        return result
    }

    public override fun toString(): String = "HumuusGlobal2SetChangePhoneAction(sessionID=$sessionId)"
}
