/*
 * Navigation action that packs a session type and a numeric session id into the arguments Bundle,
 * with value-based equality over both fields.
 */
package app.base.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

public class ChatAction(
    public val sessionType: Int,
    public val sessionId: Long
) : NavDirections {
    public override fun getActionId(): Int = R.id.humuusGlobal2ChatAction

    public override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("sessionType", this.sessionType)
            // The id goes in as a long under the "sessionID" key, so the destination must read it
            // with getLong.
            result.putLong("sessionID", this.sessionId)
            return result
        }

    public override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is ChatAction) return false
        if(this.sessionType != other.sessionType) return false
        if(this.sessionId != other.sessionId) return false
        return true
    }

    public override fun hashCode(): Int {
        var result = sessionType
        // For example, sessionType 1 and sessionId 5 give 31 * 1 + 5 = 36.
        result = 31 * result + sessionId.hashCode()
        return result
    }

    public override fun toString(): String =
            "HumuusGlobal2ChatAction(sessionType=$sessionType, sessionID=$sessionId)"
}
