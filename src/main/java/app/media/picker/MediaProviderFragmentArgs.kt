/*
 * Navigation arguments for the media provider screen, carrying one required MediaRequest.
 * fromBundle reads it back from a Bundle. It throws, rather than returning, when the key is
 * absent, the stored value is null, or MediaRequest is neither Parcelable nor Serializable.
 */
package app.media.picker

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.solranor.media.gallery.MediaRequest
import java.io.Serializable

data class MediaProviderFragmentArgs(val mediaRequest: MediaRequest) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MediaProviderFragmentArgs {
            // Setting the class loader first lets the Bundle unparcel MediaRequest with this
            // module's classes.
            bundle.classLoader = MediaProviderFragmentArgs::class.java.classLoader
            val mediaRequest: MediaRequest?
            if (bundle.containsKey("mediaRequest")) {
                // The check is on the class, not on the stored value, so it gives the same result
                // on every call.
                if (Parcelable::class.java.isAssignableFrom(MediaRequest::class.java) || Serializable::class.java.isAssignableFrom(
                        MediaRequest::class.java
                    )
                ) {
                    // The cast lets null through; the check below turns a null into an
                    // IllegalArgumentException.
                    mediaRequest = bundle["mediaRequest"] as MediaRequest?
                } else {
                    throw UnsupportedOperationException(
                        "${MediaRequest::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                if (mediaRequest == null) {
                    throw IllegalArgumentException("Argument \"mediaRequest\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"mediaRequest\" is missing and does not have an android:defaultValue")
            }
            return MediaProviderFragmentArgs(mediaRequest)
        }
    }

}
