package app.core.common.util

import android.graphics.RectF
import android.view.View
import android.view.ViewGroup

object NavUtils {
    /** The bounds of [view] in the coordinates of [ancestor], which must contain it. */
    fun relativeBounds(view: View, ancestor: ViewGroup): RectF {
        val rect = android.graphics.Rect(0, 0, view.width, view.height)
        ancestor.offsetDescendantRectToMyCoords(view, rect)
        return RectF(rect)
    }
}
