/*
 * Holds the navigation action toward the username input for putting an account, passing a session
 * ID and the destination ID to pop back to; equality and hashing use both fields.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

class InputUsername4PutAccountAction(val sessionId: String, val popToDestId: Int) : NavDirections {
    override fun getActionId(): Int = R.id.humuus2InputUsername4PutAccountAction
    override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("sessionID", this.sessionId)
            // Stored under "popToDestID" with exactly this capitalization; a reader must use the
            // same key.
            result.putInt("popToDestID", this.popToDestId)
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is InputUsername4PutAccountAction) return false

        if (this.sessionId != other.sessionId || this.popToDestId != other.popToDestId) {
            return false
        }

        return true
    }

    /**
     * E.g. sessionId hash 2 and popToDestId 5 give 2*31+5 = 67.
     */
    override fun hashCode(): Int = sessionId.hashCode() * 31 + popToDestId

    override fun toString(): String = "Humuus2InputUsername4PutAccountAction(sessionID=${sessionId}, popToDestID=${popToDestId})"
}
