package modules.app.media.editor

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The image editor's arguments. The screens that open it for the last step of the flow pass
 * "showDoneMenu"; there the editor runs in its dark (night) style with the done action.
 */
data class ImageEditArgs(val isNight: Boolean = false) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putBoolean("showDoneMenu", isNight) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ImageEditArgs {
            bundle.classLoader = ImageEditArgs::class.java.classLoader
            return ImageEditArgs(bundle.getBoolean("showDoneMenu", false))
        }
    }
}
