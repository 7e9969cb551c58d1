/*
 * Navigation directions for the change-phone action that carry the session ID as the only
 * argument, with equality and hash based on that ID alone.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

class InputPhoneNavDirections(
    val sessionId: String,
) : NavDirections {
    override fun getActionId() = R.id.humuus2InputPhone4SetChangePhoneAction
    override fun getArguments(): Bundle {
        return Bundle().apply {
            // The bundle key "sessionID" differs in case from the property name, so any reader of
            // these arguments must use this exact key.
            putString("sessionID", sessionId)
        }
    }

    /**
     * Two instances built from the same session ID compare equal and hash alike, whatever their
     * identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InputPhoneNavDirections) return false
        if (sessionId != other.sessionId) return false
        return true
    }

    override fun hashCode(): Int {
        return sessionId.hashCode()
    }

    override fun toString(): String {
        return "Humuus2InputPhone4SetChangePhoneAction(sessionID=$sessionId)"
    }
}
