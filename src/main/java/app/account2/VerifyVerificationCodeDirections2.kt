/*
 * Navigation action to the verification-code destination, carrying the session id, the destination
 * to pop back to, and whether the code goes by email.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

data class VerifyVerificationCodeDirections2(
        val sessionId: String,
        val popToDestId: Int,
        val email: Boolean) : NavDirections {

    override fun getArguments(): Bundle {
            val bundle = Bundle()
            // Bundle keys are spelled sessionID and popToDestID, not as the property names are.
            bundle.putString("sessionID", sessionId)
            bundle.putInt("popToDestID", popToDestId)
            bundle.putBoolean("email", email)
            return bundle
        }

    override fun getActionId(): Int = R.id.humuus2VerifyVerificationCode4PutAccountAction

    override fun toString(): String =
            "Humuus2VerifyVerificationCode4PutAccountAction(sessionID=$sessionId, popToDestID=$popToDestId, email=$email)"
}
