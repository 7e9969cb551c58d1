/*
 * Describes a navigation action that passes sessionID, supportVerificationCode, popToDestID and
 * email, with equality and hashing over all four values.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

class VerifyPassword4PutAccountDirections2(val sessionID: String, val supportVerificationCode:
    Boolean, val popToDestID: Int, val email: Boolean) : NavDirections {
  override fun getActionId(): Int = R.id.humuus2VerifyPassword4PutAccountAction

  /**
   * Each value is stored under a key equal to its property name, for the destination to read back.
   */
  override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("sessionID", this.sessionID)
      result.putBoolean("supportVerificationCode", this.supportVerificationCode)
      result.putInt("popToDestID", this.popToDestID)
      result.putBoolean("email", this.email)
      return result
    }

  override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is VerifyPassword4PutAccountDirections2) return false
      if (sessionID != other.sessionID) return false
      if (supportVerificationCode != other.supportVerificationCode) return false
      if (popToDestID != other.popToDestID) return false
      return email == other.email
    }

  /**
   * Combines the four values with multiplier 31: a sessionID hash of 5, supportVerificationCode
   * true, popToDestID 2 and email false give 31*5+1=156, 31*156+2=4838, then 31*4838=149978.
   */
  override fun hashCode(): Int {
      var result = sessionID.hashCode()
      result = 31 * result + (if (supportVerificationCode) 1 else 0)
      result = 31 * result + popToDestID
      result = 31 * result + (if (email) 1 else 0)
      return result
    }

  override fun toString(): String =
      "Humuus2VerifyPassword4PutAccountAction(sessionID=$sessionID, supportVerificationCode=$supportVerificationCode, popToDestID=$popToDestID, email=$email)"
}
