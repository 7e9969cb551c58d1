/*
 * Packs type and signUp into a Bundle under the same keys that
 * CredentialDetailFragmentArgs.fromBundle reads, and pairs it with the navigation action id.
 */
package credential

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

data class Humuus2CredentialDetailAction(val type: Int, val signUp: Boolean) : NavDirections {
    override fun getArguments(): Bundle {
        return Bundle().also {
            it.putInt("type", type)
            it.putBoolean("signUp", signUp)
        }
    }

    override fun getActionId(): Int {
        return R.id.humuus2CredentialDetailAction
    }
}
