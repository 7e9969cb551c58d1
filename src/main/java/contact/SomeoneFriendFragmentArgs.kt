/*
 * Holds a screen's navigation arguments, a starting tab and a required account id, and rebuilds
 * them from a Bundle. fromBundle reads each key only when present; a missing tab falls back to 1,
 * and a missing account id throws.
 */
package contact

import android.os.Bundle
import androidx.navigation.NavArgs
import app.account.BundleHelper

data class SomeoneFriendFragmentArgs(
  val initSelectedTab: Int = 1,
  val accountID: Long
) : NavArgs {
  companion object {
    @JvmStatic
    @SuppressWarnings("unchecked")
    fun fromBundle(bundle: Bundle): SomeoneFriendFragmentArgs {
      val __initSelectedTab : Int
      // Presence is checked through BundleHelper with this class's class loader; a bundle holding
      // only accountID 42 gives tab 1 and account 42.
      if (BundleHelper.containsKeyWithClassLoader(bundle, "bundle",
              SomeoneFriendFragmentArgs::class.java, "initSelectedTab")) {
        __initSelectedTab = bundle.getInt("initSelectedTab")
      } else {
        __initSelectedTab = 1
      }
      val __accountID : Long
      if (bundle.containsKey("accountID")) {
        __accountID = bundle.getLong("accountID")
      } else {
        // accountID has no default, so a bundle without it cannot be turned into arguments.
        throw IllegalArgumentException("Required argument \"accountID\" is missing and does not have an android:defaultValue")
      }
      return SomeoneFriendFragmentArgs(__initSelectedTab, __accountID)
    }
  }
}
