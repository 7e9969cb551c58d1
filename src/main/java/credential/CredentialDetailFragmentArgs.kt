/*
 * Rebuilds the detail screen's arguments from a navigation Bundle: a missing "type" key throws
 * IllegalArgumentException, while a missing "signUp" key falls back to true.
 */
package credential

import android.os.Bundle
import androidx.navigation.NavArgs

data class CredentialDetailFragmentArgs(val type: Int, val signUp: Boolean) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CredentialDetailFragmentArgs {
            bundle.setClassLoader(CredentialDetailFragmentArgs::class.java.classLoader)
            if (!bundle.containsKey("type")) {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            } else {
                val type = bundle.getInt("type")
                // An omitted "signUp" key reads as true, not as getBoolean's default of false.
                val signUp = if (bundle.containsKey("signUp")) bundle.getBoolean("signUp") else true
                return CredentialDetailFragmentArgs(type, signUp)
            }
        }
    }
}
