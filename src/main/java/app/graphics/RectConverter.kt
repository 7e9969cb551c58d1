package app.graphics

import android.graphics.Rect
import android.graphics.RectF

/** Whole-pixel rects from float ones. */
object RectConverter {
    /** Each edge rounded to the nearest pixel. */
    @JvmStatic
    fun toRect(rect: RectF): Rect = Rect().also { rect.round(it) }
}
