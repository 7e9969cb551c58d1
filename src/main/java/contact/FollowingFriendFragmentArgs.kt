/*
 * Navigation argument holder carrying a single account id, which fromBundle reads from a Bundle.
 */
package contact

import android.os.Bundle
import androidx.navigation.NavArgs

data class FollowingFriendFragmentArgs(val accountID: Long) : NavArgs {
  override fun toString(): String {
    return "SearchSomeoneFollowingFriendFragmentArgs(accountID=$accountID)"
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FollowingFriendFragmentArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.classLoader = FollowingFriendFragmentArgs::class.java.classLoader
      val __accountID : Long
      // The containsKey check is needed because getLong returns 0 for a missing key; a missing id
      // throws IllegalArgumentException instead.
      if (bundle.containsKey("accountID")) {
        __accountID = bundle.getLong("accountID")
      } else {
        throw IllegalArgumentException("Required argument \"accountID\" is missing and does not have an android:defaultValue")
      }
      return FollowingFriendFragmentArgs(__accountID)
    }
  }
}
