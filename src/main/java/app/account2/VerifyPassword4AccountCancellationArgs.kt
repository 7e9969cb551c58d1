/*
 * Typed navigation arguments for the account-cancellation password screen, read from a Bundle by
 * fromBundle. sessionId must be present and non-null. The mobile key must also be present, but its
 * value may be null. equals, hashCode and toString cover both fields.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavArgs

class VerifyPassword4AccountCancellationArgs(
    val sessionId : String,
    val mobile : String?
): NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VerifyPassword4AccountCancellationArgs {
            bundle.classLoader = VerifyPassword4AccountCancellationArgs::class.java.classLoader
            val __sessionId : String?
            if (bundle.containsKey("sessionID")) {
                __sessionId = bundle.getString("sessionID")
                if (__sessionId == null) {
                    throw IllegalArgumentException("Argument \"sessionID\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing key and a null value get different IllegalArgumentException messages,
                // so the two cases can be told apart.
                throw IllegalArgumentException("Required argument \"sessionID\" is missing and does not have an android:defaultValue")
            }
            val __mobile : String?
            if (bundle.containsKey("mobile")) {
                __mobile = bundle.getString("mobile")
            } else {
                // mobile has no default, so the key itself is required even though its value may
                // be null.
                throw IllegalArgumentException("Required argument \"mobile\" is missing and does not have an android:defaultValue")
            }
            return VerifyPassword4AccountCancellationArgs(__sessionId, __mobile)
        }
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact classes, so an instance of a subclass never equals an instance of this
        // class.
        if (other?.javaClass != javaClass) return false

        other as VerifyPassword4AccountCancellationArgs

        if (sessionId != other.sessionId) return false
        if (mobile != other.mobile) return false

        return true
    }

    override fun hashCode(): Int{
        var result = sessionId.hashCode()
        // A null mobile hashes to 0 through Kotlin's nullable hashCode, so the result is then 31
        // times the sessionId hash.
        result = 31 * result + mobile.hashCode()
        return result
    }

    override fun toString(): String{
        return "VerifyPassword4AccountCancellationFragmentArgs(sessionID=$sessionId, mobile=$mobile)"
    }
}
