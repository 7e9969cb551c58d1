/*
 * Navigation directions that pass a type and a signUp flag to the credential detail action as
 * bundle arguments.
 */
package contact

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

public data class Humuus2CredentialDetailDirections(
  public val type: Int,
  public val signUp: Boolean
) : NavDirections {
  public override fun getActionId(): Int = R.id.humuus2CredentialDetailAction

  public override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("type", this.type)
      result.putBoolean("signUp", this.signUp)
      return result
    }

  /**
   * The text names the action, not the class.
   */
  override public fun toString(): String =
      "Humuus2CredentialDetailAction(type=$type, signUp=$signUp)"
}
