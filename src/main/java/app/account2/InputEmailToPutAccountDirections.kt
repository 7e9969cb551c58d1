/*
 * Navigation action that carries a session ID and a destination ID to pop to. Both values are
 * written into the argument bundle under fixed keys, and equality and hashing compare both fields.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

class InputEmailToPutAccountDirections(val sessionID: String, val popToDestID: Int) : NavDirections {
    override fun getActionId(): Int = R.id.humuus2InputEmail4PutAccountAction

    /**
     * Builds a new Bundle on every call, so a caller may change it without affecting this object.
     */
    override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("sessionID", this.sessionID)
            result.putInt("popToDestID", this.popToDestID)
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other === null || this.javaClass != other.javaClass) {
            return false
        }
        val that = other as InputEmailToPutAccountDirections
        if (this.sessionID != that.sessionID) {
            return false
        }
        return this.popToDestID == that.popToDestID
    }

    override fun hashCode(): Int {
        var result = this.sessionID.hashCode()
        // Uses the usual 31-multiplier combination; for example, a sessionID hash of 5 and a
        // popToDestID of 2 give 31*5+2 = 157.
        result = 31 * result + this.popToDestID
        return result
    }

    override fun toString(): String {
        return "Humuus2InputEmail4PutAccountAction(sessionID=" + this.sessionID + ", popToDestID=" + this.popToDestID + ")"
    }
}
