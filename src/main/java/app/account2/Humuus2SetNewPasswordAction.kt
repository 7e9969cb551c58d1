/*
 * Navigation directions that carry a session id to the humuus2SetNewPasswordAction destination.
 * Its equals and hashCode depend only on sessionId, so two actions with the same id are equal.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

class Humuus2SetNewPasswordAction constructor(
    val sessionId: String
) : NavDirections {

    override fun getActionId(): Int {
        return R.id.humuus2SetNewPasswordAction
    }

    override fun getArguments(): Bundle {
        return Bundle().apply {
            // The key is spelled sessionID, and the receiving side must read exactly that key.
            putString("sessionID", sessionId)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Humuus2SetNewPasswordAction) return false
        if (sessionId != other.sessionId) return false
        return true
    }

    override fun hashCode(): Int {
        return sessionId.hashCode()
    }

    override fun toString(): String {
        return "Humuus2SetNewPasswordAction(sessionID=$sessionId)"
    }
}
