/*
 * Holds a single required Long accountID navigation argument. Equality and hashing use only that
 * value. fromBundle checks for the key before reading it, so a bundle without accountID fails with
 * IllegalArgumentException instead of yielding a default.
 */
package contact

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.annotation.NonNull
import androidx.navigation.NavArgs
import app.account.BundleHelper

@SuppressLint("UnknownNullness")
public class SearchSomeoneFollowerFriendFragmentArgs(public val accountID: Long) : NavArgs {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SearchSomeoneFollowerFriendFragmentArgs) return false

    if (accountID != other.accountID) return false

    return true
  }

  /**
   * The hash comes from accountID alone, matching equals, so two instances with the same ID
   * collide as equal keys.
   */
  override fun hashCode(): Int {
    var result = accountID.hashCode()
    return result
  }

  @NonNull
  override public fun toString(): String {
    return "SearchSomeoneFollowerFriendFragmentArgs(" +
            "accountID=" + accountID +
            ')'
  }

  public companion object {
    @JvmStatic
    @NonNull
    public fun fromBundle(@NonNull bundle: Bundle): SearchSomeoneFollowerFriendFragmentArgs {
      // The check goes through BundleHelper with the class's loader before any value is read.
      if (!BundleHelper.containsKeyWithClassLoader(bundle, "bundle", SearchSomeoneFollowerFriendFragmentArgs::class.java, "accountID")) {
        throw IllegalArgumentException("Required argument \"accountID\" is missing and does not have an android:defaultValue")
      }
      val accountID: Long
      // Bundle.getLong returns 0 for a missing key, which is why the presence check above must
      // come first.
      accountID = bundle.getLong("accountID")
      return SearchSomeoneFollowerFriendFragmentArgs(accountID)
    }
  }
}
