/*
 * A navigation action to the username step of sign-in. It puts the session id in a Bundle under
 * the key "sessionID". Two instances are equal, and hash the same, exactly when their session ids
 * match.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

class InputUsername4SignInDirections(val sessionId: String) : NavDirections {
    override fun getActionId(): Int = R.id.humuus2InputUsername4SignInAction
    /**
     * A new Bundle is built on each call, so changing one result does not affect later calls.
     */
    override fun getArguments(): Bundle = Bundle().apply {
            putString("sessionID", sessionId)
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as InputUsername4SignInDirections
        if (sessionId != other.sessionId) return false
        return true
    }

    override fun hashCode(): Int = sessionId.hashCode()

    override fun toString(): String {
        return "Humuus2InputUsername4SignInAction(sessionID=$sessionId)"
    }
}
