/*
 * Reads the required postID navigation argument from a Bundle and rejects a missing key or a null
 * value with IllegalArgumentException.
 */
package app.post

import android.os.Bundle
import androidx.navigation.NavArgs

data class PostDetailFragmentArgs(
    val postID: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PostDetailFragmentArgs {
            // The class loader is set before anything is read, so the bundle unparcels its
            // contents with this app's class loader.
            bundle.setClassLoader(PostDetailFragmentArgs::class.java.classLoader)
            val __arg0 =
                if (bundle.containsKey("postID")) {
                    val postID: String? = bundle.getString("postID")
                    if (postID == null) {
                        throw IllegalArgumentException("Argument \"postID\" is marked as non-null but was passed a null value.")
                    } else {
                        postID
                    }
                } else {
                    throw IllegalArgumentException("Required argument \"postID\" is missing and does not have an android:defaultValue")
                }
            return PostDetailFragmentArgs(__arg0)
        }
    }
}
