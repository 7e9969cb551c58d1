/*
 * Holds the single required offsetID navigation argument, read from a Bundle by fromBundle.
 */
package app.post

import android.os.Bundle
import androidx.navigation.NavArgs

internal data class OldFeedFragmentArgs(val offsetID: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OldFeedFragmentArgs {
            // Set before reading so the bundle unparcels with this class's loader.
            bundle.classLoader = OldFeedFragmentArgs::class.java.classLoader
            // A missing key and a null value both throw IllegalArgumentException, so offsetID is
            // never null.
            if (!bundle.containsKey("offsetID")) {
                throw IllegalArgumentException("Required argument \"offsetID\" is missing and does not have an android:defaultValue")
            } else {
                val offsetID = bundle.getString("offsetID")
                    ?: throw IllegalArgumentException("Argument \"offsetID\" is marked as non-null but was passed a null value.")
                return OldFeedFragmentArgs(offsetID)
            }
        }
    }
}
