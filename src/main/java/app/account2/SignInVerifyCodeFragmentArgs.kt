/*
 * Navigation arguments for sign-in verification: a required session ID and an email flag.
 * fromBundle reads them back from a Bundle, and equality covers both fields.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavArgs

class SignInVerifyCodeFragmentArgs(val sessionID: String, val email: Boolean) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SignInVerifyCodeFragmentArgs {
            // Sets the bundle's class loader before any read, so unparcelling resolves this app's
            // classes.
            bundle.classLoader = SignInVerifyCodeFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("sessionID")) {
                throw IllegalArgumentException("Required argument \"sessionID\" is missing and does not have an android:defaultValue");
            }
            val sessionID = bundle.getString("sessionID")
            if (sessionID == null) {
                throw IllegalArgumentException("Argument \"sessionID\" is marked as non-null but was passed a null value.")
            }
            // A missing "email" key defaults to false instead of throwing, unlike sessionID, which
            // must be present and non-null.
            return SignInVerifyCodeFragmentArgs(sessionID, bundle.containsKey("email")
                    && bundle.getBoolean("email"))
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other === null || this.javaClass != other.javaClass) {
            return false
        }
        val that = other as SignInVerifyCodeFragmentArgs
        if (this.sessionID != that.sessionID) {
            return false
        }
        return this.email == that.email
    }

    override fun hashCode(): Int {
        var result = this.sessionID.hashCode()
        // The Boolean adds 1 or 0; for example, a hash of 5 with email true gives 31*5+1 = 156.
        result = 31 * result + if (this.email) 1 else 0
        return result
    }

    override fun toString(): String {
        return "VerifyVerificationCode4SignInFragmentArgs(sessionID=" + this.sessionID + ", email=" + this.email + ")"
    }
}
