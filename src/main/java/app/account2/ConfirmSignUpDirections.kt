/*
 * Navigation action to the sign-up confirmation destination that passes the session id, code and
 * number as bundle arguments. Equality and hashing cover all three fields, so two actions with the
 * same arguments compare and hash as equal.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

class ConfirmSignUpDirections(
    private val sessionId: String,
    private val code: Int,
    private val number: String
) : NavDirections {
    override fun getActionId() = R.id.humuus2ConfirmSignUpAction
    override fun getArguments(): Bundle {
        val result = Bundle()
        // The key is spelled sessionID, and the receiving destination must read it with exactly
        // this spelling.
        result.putString("sessionID", sessionId)
        result.putInt("code", code)
        result.putString("number", number)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as ConfirmSignUpDirections

        if (sessionId != other.sessionId) return false
        if (code != other.code) return false
        if (number != other.number) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        // Each step multiplies by 31 and adds the next field, which keeps the hash consistent with
        // equals.
        result = 31 * result + code
        result = 31 * result + number.hashCode()
        return result
    }

    override fun toString(): String {
        return "Humuus2ConfirmSignUpAction(sessionID=$sessionId, code=$code, number=$number)"
    }
}
