package app.core.common.util

import android.content.Context
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import app.util2.createCacheFile
import app.util2.findNavController2
import java.io.File

object NavUtils {
    fun dpToPx(context: Context, dp: Float): Int = app.util2.dpToPx(context, dp)

    fun findNavController(fragment: Fragment): NavController = findNavController2(fragment)

    /** A new file in the cache folder for a captured image. */
    fun createImageFile(context: Context, ext: String): File = createCacheFile(context, ext)

    /** The bounds of [view] in the coordinates of [ancestor], which must contain it. */
    fun relativeBounds(view: View, ancestor: ViewGroup): RectF {
        val rect = android.graphics.Rect(0, 0, view.width, view.height)
        ancestor.offsetDescendantRectToMyCoords(view, rect)
        return RectF(rect)
    }
}
