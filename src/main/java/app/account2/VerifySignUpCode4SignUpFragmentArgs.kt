/*
 * Typed arguments for the sign-up code verification fragment, rebuilt from a Bundle by fromBundle:
 * sessionID is required and non-null, while signUpDesc is optional.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavArgs
import app.account.BundleHelper

class VerifySignUpCode4SignUpFragmentArgs(
    val sessionID: String,
    val signUpDesc: String?
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VerifySignUpCode4SignUpFragmentArgs {
            // A missing sessionID key fails fast with IllegalArgumentException instead of yielding
            // a null read.
            if (!BundleHelper.containsKeyWithClassLoader(bundle, "bundle", VerifySignUpCode4SignUpFragmentArgs::class.java, "sessionID")) {
                throw IllegalArgumentException("Required argument \"sessionID\" is missing and does not have an android:defaultValue")
            }
            // The key can exist with a null value, which is rejected separately.
            val sessionID = bundle.getString("sessionID")
                ?: throw IllegalArgumentException("Argument \"sessionID\" is marked as non-null but was passed a null value.")
            return VerifySignUpCode4SignUpFragmentArgs(
                sessionID = sessionID,
                signUpDesc = if (bundle.containsKey("signUpDesc")) bundle.getString("signUpDesc") else null
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VerifySignUpCode4SignUpFragmentArgs) return false

        if (sessionID != other.sessionID) return false
        return signUpDesc == other.signUpDesc
    }

    override fun hashCode(): Int {
        var result = sessionID.hashCode()
        // A null signUpDesc contributes 0, so (sessionID, null) hashes to the sessionID hash times
        // 31.
        result = 31 * result + (signUpDesc?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "VerifySignUpCode4SignUpFragmentArgs(sessionID=$sessionID, signUpDesc=$signUpDesc)"
}
