/*
 * Navigation action that forwards a string session id under the "sessionID" key. Equality and
 * hashing use only that id.
 */
package app.base.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

public class SetChangeEmailAction(
    public val sessionId: String
) : NavDirections {
    public override fun getActionId(): Int = R.id.humuusGlobal2SetChangeEmailAction

    public override fun getArguments(): Bundle {
            val result = Bundle()
            // A destination reading this value must use the same key and getString.
            result.putString("sessionID", this.sessionId)
            return result
        }

    public override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is SetChangeEmailAction) return false
        if(this.sessionId != other.sessionId) return false
        return true
    }

    public override fun hashCode(): Int {
        // The hash equals the session id's string hash.
        var result = sessionId.hashCode()
        return result
    }

    public override fun toString(): String = "HumuusGlobal2SetChangeEmailAction(sessionID=$sessionId)"
}
