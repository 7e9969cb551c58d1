package app.account2

import android.os.Bundle
import android.support.v4.media.e_2
import androidx.navigation.NavDirections
import com.meizu.cloud.pushsdk.c.a.f_2
import com.solranor.imgs.R

class Humuus2SetNewPasswordAction constructor(
    val sessionId: String
) : NavDirections {

    override fun getActionId(): Int {
        return R.id.humuus2SetNewPasswordAction
    }

    override fun getArguments(): Bundle {
        return Bundle().apply {
            // The bundle key is "sessionID", not the property name sessionId.
            putString("sessionID", sessionId)
        }
    }

    /**
     * Equality and hash use only sessionId, so two actions for the same session are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Humuus2SetNewPasswordAction) return false
        if (sessionId != other.sessionId) return false
        return true
    }

    override fun hashCode(): Int {
        return sessionId.hashCode()
    }

    override fun toString(): String {
        return f_2.a(
            e_2.a("Humuus2SetNewPasswordAction(sessionID="),
            sessionId, ')')
    }
}
