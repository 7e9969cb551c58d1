/*
 * Carries the account id a navigation destination receives, rebuilding it from an argument Bundle;
 * a missing key falls back to 0.
 */
package app.account

import android.os.Bundle
import androidx.navigation.NavArgs

data class AccountDetailArgs(
    val accountID: Long = 0L
) : NavArgs {

    override fun toString(): String = "SomeoneDetailFragmentArgs(accountID=$accountID)"

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AccountDetailArgs {
            bundle.setClassLoader(AccountDetailArgs::class.java.classLoader)
            // The containsKey guard gives 0L for an absent key, the same value as the constructor
            // default.
            val accountID = if (bundle.containsKey("accountID")) bundle.getLong("accountID") else 0L
            return AccountDetailArgs(accountID)
        }
    }
}
