/*
 * Rebuilds the preview screen's single LocationBo argument from a Bundle. Extraction is allowed
 * only when LocationBo implements Parcelable or Serializable; a missing key or a null value makes
 * fromBundle throw IllegalArgumentException.
 */
package app.post

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.solranor.humuus.data.bo.LocationBo
import java.io.Serializable

data class LocationPostPreviewFragmentArgs(val location: LocationBo) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LocationPostPreviewFragmentArgs {
            // Custom Parcelable values can only be unparceled when the bundle's class loader can
            // see LocationBo, so this is set before get.
            bundle.classLoader = LocationPostPreviewFragmentArgs::class.java.classLoader
            val __location : LocationBo?
            if (bundle.containsKey("location")) {
                // The check tests the LocationBo class, not the stored value. If LocationBo
                // implements neither interface, every call throws here, even when the key is
                // present.
                if (Parcelable::class.java.isAssignableFrom(LocationBo::class.java) || Serializable::class.java.isAssignableFrom(LocationBo::class.java)) {
                    @Suppress("UNCHECKED_CAST")
                    __location = bundle.get("location") as LocationBo?
                } else {
                    throw UnsupportedOperationException(LocationBo::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but explicitly null is rejected the same way as an absent
                // key.
                if (__location == null) {
                    throw IllegalArgumentException("Argument \"location\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"location\" is missing and does not have an android:defaultValue")
            }
            return LocationPostPreviewFragmentArgs(__location)
        }
    }
}
