/*
 * Navigation action that passes the session id to its destination under the key "sessionID",
 * building a new Bundle on each getArguments call. Equality and hash depend only on sessionId, so
 * two instances with the same id are equal.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

class InputPhone4SignDirections(
    val sessionId : String
): NavDirections {
    override fun getActionId(): Int = R.id.humuus2InputPhone4SignAction
    override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("sessionID", this.sessionId)
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InputPhone4SignDirections) return false

        if (sessionId != other.sessionId) return false

        return true
    }

    override fun hashCode(): Int {
        return sessionId.hashCode()
    }

    override fun toString(): String {
        return "Humuus2InputPhone4SignAction(sessionID=$sessionId)"
    }
}
