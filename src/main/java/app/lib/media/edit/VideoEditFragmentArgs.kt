package app.lib.media.edit

import android.os.Bundle
import androidx.navigation.NavArgs

/** The video editor's arguments: the size editor passes "showDoneMenu" when the done action is shown. */
data class VideoEditFragmentArgs(val showDoneAction: Boolean = false) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putBoolean("showDoneMenu", showDoneAction) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VideoEditFragmentArgs {
            bundle.classLoader = VideoEditFragmentArgs::class.java.classLoader
            return VideoEditFragmentArgs(bundle.getBoolean("showDoneMenu", false))
        }
    }
}
