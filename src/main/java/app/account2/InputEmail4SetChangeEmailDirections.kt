/*
 * Describes a navigation action that carries only sessionID, with equality and hashing based on
 * that one value.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

class InputEmail4SetChangeEmailDirections(val sessionID: String) : NavDirections {
    override fun getActionId(): Int = R.id.humuus2InputEmail4SetChangeEmailAction

    override fun getArguments(): Bundle {
            val result = Bundle()
            // The key "sessionID" must match the name the destination uses when reading its
            // arguments.
            result.putString("sessionID", this.sessionID)
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InputEmail4SetChangeEmailDirections) return false
        return sessionID == other.sessionID
    }

    override fun hashCode(): Int {
        return sessionID.hashCode()
    }

    override fun toString(): String = "Humuus2InputEmail4SetChangeEmailAction(sessionID=$sessionID)"
}
