/*
 * Navigation action carrying one numeric account id, which defaults to 0 when the constructor gets
 * no argument.
 */
package app.base.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

public class SomeoneDetailAction(
    public val accountId: Long = 0L
) : NavDirections {
    public override fun getActionId(): Int = R.id.humuusGlobal2SomeoneDetailAction

    public override fun getArguments(): Bundle {
            val result = Bundle()
            // Stored as a long under "accountID", so the destination reads it with getLong.
            result.putLong("accountID", this.accountId)
            return result
        }

    public override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is SomeoneDetailAction) return false
        if(this.accountId != other.accountId) return false
        return true
    }

    public override fun hashCode(): Int {
        // Uses Long.hashCode, which folds the high and low 32 bits together.
        var result = accountId.hashCode()
        return result
    }

    public override fun toString(): String =
            "HumuusGlobal2SomeoneDetailAction(accountID=$accountId)"
}
