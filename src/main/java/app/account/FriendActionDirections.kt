/*
 * Describes one navigation action as its action id plus a Bundle holding initSelectedTab and
 * accountID.
 */
package app.account

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

public data class FriendActionDirections(
  public val initSelectedTab: Int,
  public val accountID: Long
) : NavDirections {
  override fun getActionId(): Int = R.id.humuus2FriendAction

  override fun getArguments(): Bundle {
    val result = Bundle()
    result.putInt("initSelectedTab", this.initSelectedTab)
    // The accountID key matches the one AccountDetailArgs.fromBundle reads back.
    result.putLong("accountID", this.accountID)
    return result
  }

  override fun toString(): String =
    "Humuus2FriendAction(initSelectedTab=$initSelectedTab, accountID=$accountID)"
}
