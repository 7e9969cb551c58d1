/*
 * Holds the required topicID navigation argument and rebuilds it from a Bundle. A missing key, or
 * a null stored under it, raises IllegalArgumentException.
 */
package app.post

import android.os.Bundle
import androidx.navigation.NavArgs

data class TopicPostPreviewArgs(
    val topicID: String
): NavArgs {

    override fun toString(): String = "TopicPostPreviewFragmentArgs(topicID=$topicID)"

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TopicPostPreviewArgs {
            // Uses this class's loader, so values unparcelled from the Bundle can resolve app
            // classes.
            bundle.classLoader = TopicPostPreviewArgs::class.java.classLoader
            if (!bundle.containsKey("topicID")) {
                throw IllegalArgumentException("Required argument \"topicID\" is missing and does not have an android:defaultValue")
            } else {
                val topicID = bundle.getString("topicID")
                if (topicID == null) {
                    throw IllegalArgumentException("Argument \"topicID\" is marked as non-null but was passed a null value.")
                } else {
                    return TopicPostPreviewArgs(topicID)
                }
            }
        }
    }
}
