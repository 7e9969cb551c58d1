/*
 * Rebuilds the verify-password navigation arguments from a Bundle and enforces which ones are
 * required. fromBundle reads each key in turn. If sessionID or supportVerificationCode is absent,
 * it throws IllegalArgumentException. If popToDestID or email is absent, it uses 0 or false
 * instead. For example, a bundle holding only sessionID "s" and supportVerificationCode true
 * yields popToDestID 0 and email false.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavArgs

data class VerifyPassword4PutAccountFragmentArgs(
    val sessionID: String,
    val supportVerificationCode: Boolean,
    val popToDestID: Int,
    val email: Boolean,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VerifyPassword4PutAccountFragmentArgs {
            // Sets the class loader before any read, so values are unpacked with this class's
            // loader.
            bundle.classLoader = VerifyPassword4PutAccountFragmentArgs::class.java.classLoader
            val sessionID: String?
            if (bundle.containsKey("sessionID")) {
                sessionID = bundle.getString("sessionID")
                // A key that is present but holds null is rejected separately from a missing key,
                // with its own message.
                if (sessionID == null) {
                    throw IllegalArgumentException("Argument \"sessionID\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sessionID\" is missing and does not have an android:defaultValue")
            }
            val supportVerificationCode: Boolean
            if (bundle.containsKey("supportVerificationCode")) {
                supportVerificationCode = bundle.getBoolean("supportVerificationCode")
            } else {
                throw IllegalArgumentException("Required argument \"supportVerificationCode\" is missing and does not have an android:defaultValue")
            }
            val popToDestID: Int
            if (bundle.containsKey("popToDestID")) {
                popToDestID = bundle.getInt("popToDestID")
            } else {
                popToDestID = 0
            }
            val email: Boolean
            if (bundle.containsKey("email")) {
                email = bundle.getBoolean("email")
            } else {
                email = false
            }
            return VerifyPassword4PutAccountFragmentArgs(sessionID,
                supportVerificationCode,
                popToDestID,
                email)
        }
    }
}
