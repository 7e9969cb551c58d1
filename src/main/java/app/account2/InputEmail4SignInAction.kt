/*
 * Navigation direction that passes a session ID to its destination under the key "sessionID".
 * Equality and hash depend only on the session ID.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

class InputEmail4SignInAction(
        val sessionID: String
): NavDirections {
    override fun getActionId(): Int = R.id.humuus2InputEmail4SignInAction
    /**
     * Each call builds a new Bundle.
     */
    override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("sessionID", this.sessionID)
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InputEmail4SignInAction) return false
        return sessionID == other.sessionID
    }

    override fun hashCode(): Int = sessionID.hashCode()

    override fun toString(): String = "Humuus2InputEmail4SignInAction(sessionID=$sessionID)"
}
