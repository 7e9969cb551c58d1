/*
 * Navigation directions for the set-new-password action, carrying only the session ID as a string
 * argument under the key sessionID.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

class SetNewPasswordDirections(
        val sessionID: String
) : NavDirections {

    override fun getActionId(): Int = R.id.humuus2SetNewPasswordAction

    override fun getArguments(): Bundle {
        return Bundle().apply {
            putString("sessionID", sessionID)
        }
    }

    /**
     * Two instances are equal when their session IDs match, which agrees with hashCode being that
     * ID's hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetNewPasswordDirections) return false

        if (sessionID != other.sessionID) return false
        return true
    }

    override fun hashCode(): Int {
        var result = sessionID.hashCode()
        return result
    }

    override fun toString(): String =
            "Humuus2SetNewPasswordAction(sessionID=$sessionID)"
}
