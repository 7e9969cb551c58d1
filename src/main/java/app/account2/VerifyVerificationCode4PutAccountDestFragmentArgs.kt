/*
 * Navigation arguments for the verification-code destination: a session id, an int popToDestId and
 * an email flag. fromBundle rebuilds them from a Bundle and throws IllegalArgumentException when a
 * required entry is absent. equals, hashCode and toString compare and print all three values.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavArgs
import app.account.BundleHelper

class VerifyVerificationCode4PutAccountDestFragmentArgs constructor(
    val sessionId: String,
    val popToDestId: Int,
    val email: Boolean
) : NavArgs {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VerifyVerificationCode4PutAccountDestFragmentArgs) return false
        if (sessionId != other.sessionId) return false
        if (popToDestId != other.popToDestId) return false
        if (email != other.email) return false
        return true
    }

    override fun hashCode(): Int {
        val e = email
        // Combines the fields with multiplier 31, and Int overflow wraps. For example, hash 2,
        // popToDestId 5 and email true give 31*(31*2+5)+1 = 2078.
        return (
            31 * (
                31 * sessionId.hashCode() + popToDestId
                )
             + if (e) 1 else 0)
    }

    override fun toString(): String {
        return "VerifyVerificationCode4PutAccountDestFragmentArgs(sessionID=$sessionId, popToDestID=$popToDestId, email=$email)"
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): VerifyVerificationCode4PutAccountDestFragmentArgs {
            // The sessionID check runs before any value is read, so an absent key fails with the
            // missing-argument message.
            if (!BundleHelper.containsKeyWithClassLoader(
                    bundle,
                    "bundle",
                    VerifyVerificationCode4PutAccountDestFragmentArgs::class.java,
                    "sessionID"
                )
            ) {
                throw IllegalArgumentException("Required argument \"sessionID\" is missing and does not have an android:defaultValue")
            }
            // sessionID and popToDestID must be present, and a null sessionID also throws; email
            // is optional, and a missing key yields false.
            return VerifyVerificationCode4PutAccountDestFragmentArgs(
                bundle.getString("sessionID")
                    ?: throw IllegalArgumentException("Argument \"sessionID\" is marked as non-null but was passed a null value."),
                if (bundle.containsKey("popToDestID")) {
                    bundle.getInt("popToDestID")
                } else {
                    throw IllegalArgumentException("Required argument \"popToDestID\" is missing and does not have an android:defaultValue")
                },
                bundle.containsKey("email") && bundle.getBoolean("email")
            )
        }
    }
}
