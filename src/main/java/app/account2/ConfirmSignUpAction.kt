/*
 * Carries the navigation action for confirming sign-up, with the session ID, numeric code and
 * number it hands to the destination as a Bundle; instances compare and hash by all three values.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

class ConfirmSignUpAction(val sessionId: String, val code: Int, val number: String) : NavDirections {
    override fun getActionId(): Int = R.id.humuus2ConfirmSignUpAction
    override fun getArguments(): Bundle {
            val result = Bundle()
            // These keys and value types are the ones ConfirmSignUpFragmentArgs.fromBundle
            // requires, so a Bundle built here passes its checks; renaming a key on either side
            // makes fromBundle throw.
            result.putString("sessionID", this.sessionId)
            result.putInt("code", this.code)
            result.putString("number", this.number)
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is ConfirmSignUpAction) return false

        if (sessionId != other.sessionId ||
                code != other.code || number != other.number) {
            return false
        }

        return true
    }

    /**
     * Combines the three fields with multiplier 31 so equal actions hash equally; e.g. sessionId
     * hash 1, code 2 and number hash 3 give (1*31+2)*31+3 = 1026, with Int overflow wrapping
     * silently.
     */
    override fun hashCode(): Int = ((sessionId.hashCode() * 31 + code) * 31 + number.hashCode())

    override fun toString(): String = "Humuus2ConfirmSignUpAction(sessionID=$sessionId, code=$code, number=$number)"
}
