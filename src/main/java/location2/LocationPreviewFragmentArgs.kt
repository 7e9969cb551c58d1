/*
 * Carries the one required location argument of the preview screen and rebuilds it from a
 * navigation Bundle. fromBundle checks that the "location" key exists, that the location type can
 * be stored in a Bundle, and that the stored value is non-null. It throws on any failed check, so
 * a returned instance always holds a real location.
 */
package location2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.solranor.humuus.data.bo.LocationBo
import java.io.Serializable

/**
 * 传递到位置预览页面的位置参数
 */
data class LocationPreviewFragmentArgs(val location: LocationBo) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LocationPreviewFragmentArgs {
            // The class loader is set before reading so a stored Parcelable or Serializable
            // location can be rebuilt with this app's classes.
            bundle.classLoader = LocationPreviewFragmentArgs::class.java.classLoader
            val __location : LocationBo?
            if (bundle.containsKey("location")) {
                // The type check runs at runtime, so a location type that is neither Parcelable
                // nor Serializable fails here with UnsupportedOperationException rather than at
                // the cast.
                if (Parcelable::class.java.isAssignableFrom(LocationBo::class.java) ||
                        Serializable::class.java.isAssignableFrom(LocationBo::class.java)) {
                    __location = bundle.get("location") as LocationBo?
                } else {
                    throw UnsupportedOperationException(LocationBo::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected as well as a missing key,
                // because the argument is declared non-null.
                if (__location == null) {
                    throw IllegalArgumentException("Argument \"location\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"location\" is missing and " +
                        "does not have an android:defaultValue")
            }
            return LocationPreviewFragmentArgs(__location)
        }
    }
}
