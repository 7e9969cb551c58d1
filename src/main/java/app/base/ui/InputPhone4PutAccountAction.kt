/*
 * Navigation action whose only argument is a string session id. Equality and hashing depend on
 * that id alone.
 */
package app.base.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

public class InputPhone4PutAccountAction(
    public val sessionId: String
) : NavDirections {
    public override fun getActionId(): Int = R.id.humuusGlobal2InputPhone4PutAccountAction

    public override fun getArguments(): Bundle {
            val result = Bundle()
            // The key is spelled "sessionID", unlike the property name, so the destination must
            // read this exact key.
            result.putString("sessionID", this.sessionId)
            return result
        }

    public override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is InputPhone4PutAccountAction) return false
        if(this.sessionId != other.sessionId) return false
        return true
    }

    public override fun hashCode(): Int {
        // Equal session ids give equal hashes, which matches equals.
        var result = sessionId.hashCode()
        return result
    }

    public override fun toString(): String = "HumuusGlobal2InputPhone4PutAccountAction(sessionID=$sessionId)"
}
