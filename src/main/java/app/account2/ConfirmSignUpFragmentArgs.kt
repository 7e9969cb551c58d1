/*
 * Rebuilds the sign-up confirmation arguments from a navigation Bundle. fromBundle checks each of
 * the keys "sessionID", "code" and "number" and rejects any that is absent, or any string that is
 * null, with IllegalArgumentException. It returns an immutable value object that compares and
 * hashes by all three fields. The keys and types match the Bundle that ConfirmSignUpAction writes,
 * so its arguments round-trip through here.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavArgs

class ConfirmSignUpFragmentArgs(val sessionId: String, val code: Int, val number: String) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfirmSignUpFragmentArgs {
            // Sets the class loader before any read so the Bundle unparcels its contents with this
            // app's classes.
            bundle.classLoader = ConfirmSignUpFragmentArgs::class.java.classLoader
            val sessionId: String?
            if (bundle.containsKey("sessionID")) {
                sessionId = bundle.getString("sessionID")
                // A key that is present but maps to null still fails, because the constructor
                // takes a non-null sessionId.
                if (sessionId == null) {
                    throw IllegalArgumentException("Argument \"sessionID\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sessionID\" is missing and does not have an android:defaultValue")
            }

            val code: Int
            if (bundle.containsKey("code")) {
                // Only presence is checked; Bundle.getInt yields 0 when the key holds a value of
                // another type, so that case raises no exception.
                code = bundle.getInt("code")
            } else {
                throw IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue")
            }

            val number: String?
            if (bundle.containsKey("number")) {
                number = bundle.getString("number")

                if (number == null) {
                    throw IllegalArgumentException("Argument \"number\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"number\" is missing and does not have an android:defaultValue")
            }

            return ConfirmSignUpFragmentArgs(sessionId, code, number)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is ConfirmSignUpFragmentArgs) return false

        if (sessionId != other.sessionId ||
                code != other.code || number != other.number) {
            return false
        }

        return true
    }

    /**
     * Uses the same 31-based combination as ConfirmSignUpAction.hashCode, so args with equal
     * fields hash equally.
     */
    override fun hashCode(): Int = ((sessionId.hashCode() * 31 + code) * 31 + number.hashCode())

    override fun toString(): String = "ConfirmSignUpFragmentArgs(sessionID=$sessionId, code=$code, number=$number)"
}
