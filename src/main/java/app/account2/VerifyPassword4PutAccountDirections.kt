/*
 * Navigation directions for the humuus2VerifyPassword4PutAccountAction action, packing its four
 * values into a Bundle under keys that match the property names.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

class VerifyPassword4PutAccountDirections(
        val sessionID: String,
        val supportVerificationCode: Boolean,
        val popToDestID: Int,
        val email: Boolean
) : NavDirections {

    override fun getActionId(): Int = R.id.humuus2VerifyPassword4PutAccountAction

    override fun getArguments(): Bundle {
        return Bundle().apply {
            putString("sessionID", sessionID)
            putBoolean("supportVerificationCode", supportVerificationCode)
            putInt("popToDestID", popToDestID)
            putBoolean("email", email)
        }
    }

    /**
     * Equality compares all four properties, the same ones hashCode combines.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VerifyPassword4PutAccountDirections) return false

        if (sessionID != other.sessionID) return false
        if (supportVerificationCode != other.supportVerificationCode) return false
        if (popToDestID != other.popToDestID) return false
        return email == other.email
    }

    /**
     * Combines fields in declaration order with multiplier 31, booleans counting as 1 or 0; for
     * example hash h, true, 5 and false give ((h*31+1)*31+5)*31+0.
     */
    override fun hashCode(): Int {
        var result = sessionID.hashCode()
        result = 31 * result + if (supportVerificationCode) 1 else 0
        result = 31 * result + popToDestID
        result = 31 * result + if (email) 1 else 0
        return result
    }

    /**
     * toString names the action rather than the class.
     */
    override fun toString(): String =
            "Humuus2VerifyPassword4PutAccountAction(sessionID=$sessionID, supportVerificationCode=$supportVerificationCode, popToDestID=$popToDestID, email=$email)"
}
