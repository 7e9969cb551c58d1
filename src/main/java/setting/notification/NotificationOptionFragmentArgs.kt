package setting.notification

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments that [NotificationOptionDirections] hands to the notification option screen. */
data class NotificationOptionFragmentArgs(val category: String) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NotificationOptionFragmentArgs {
            bundle.setClassLoader(NotificationOptionFragmentArgs::class.java.classLoader)
            // "category" is required: the screen loads the options of that category.
            val category = bundle.getString("category")
                ?: throw IllegalArgumentException("Required argument \"category\" is missing and does not have an android:defaultValue")
            return NotificationOptionFragmentArgs(category)
        }
    }
}
