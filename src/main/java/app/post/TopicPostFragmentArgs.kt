/*
 * Navigation arguments for the topic post screen, read back out of a Bundle.
 */
package app.post

import android.os.Bundle
import androidx.navigation.NavArgs

data class TopicPostFragmentArgs(
        private val scrollToPosition: Int,
        val topic: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TopicPostFragmentArgs {
            // Sets the class loader before any value is read from the bundle.
            bundle.classLoader = TopicPostFragmentArgs::class.java.classLoader
            val scrollToPosition: Int
            // scrollToPosition is checked first, so a bundle with neither key reports
            // scrollToPosition as missing.
            if (bundle.containsKey("scrollToPosition")) {
                scrollToPosition = bundle.getInt("scrollToPosition")
                return if (bundle.containsKey("topic")) {
                    // A topic key mapped to null fails here, and an absent topic key fails in the
                    // else branch; both throw IllegalArgumentException.
                    val topic = bundle.getString("topic")
                        ?: throw IllegalArgumentException("Argument \"topic\" is marked as non-null but was passed a null value.")
                    TopicPostFragmentArgs(scrollToPosition, topic)
                }
                else {
                    throw IllegalArgumentException("Required argument \"topic\" is missing and does not have an android:defaultValue")
                }
            }
            else {
                throw IllegalArgumentException("Required argument \"scrollToPosition\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
