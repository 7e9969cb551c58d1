/*
 * Rebuilds a location post screen's two navigation arguments from a Bundle. Each key must be
 * present, and the string must not be null, or fromBundle throws IllegalArgumentException before
 * any object is built.
 */
package app.post

import android.os.Bundle
import androidx.navigation.NavArgs

data class LocationPostFragmentArgs(
    val scrollToPosition: Int,
    val locationID: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LocationPostFragmentArgs {
            // The loader is set before any read, so every value in the bundle is resolved against
            // this app's classes.
            bundle.classLoader = LocationPostFragmentArgs::class.java.classLoader
            val __scrollToPosition : Int
            if (bundle.containsKey("scrollToPosition")) {
                __scrollToPosition = bundle.getInt("scrollToPosition")
            } else {
                throw IllegalArgumentException("Required argument \"scrollToPosition\" is missing and does not have an android:defaultValue")
            }
            val __locationID : String?
            if (bundle.containsKey("locationID")) {
                __locationID = bundle.getString("locationID")
                // A key can exist while holding a null string, so the containsKey check alone does
                // not prove there is a value.
                if (__locationID == null) {
                    throw IllegalArgumentException("Argument \"locationID\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"locationID\" is missing and does not have an android:defaultValue")
            }
            return LocationPostFragmentArgs(__scrollToPosition, __locationID)
        }
    }
}
