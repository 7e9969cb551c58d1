/*
 * Pinch-zooms the selected image's crop rectangle around the fingers' focus point. When the pinch
 * ends, the editor animates the rectangle using that same focus.
 */
package app.imageedit

import android.view.ScaleGestureDetector
import com.solranor.media.edit.ImageSizeEditor

class ImageScaleListener(
        val editor: ImageSizeEditor
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        return true
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val image = editor.imageState ?: return false
        // Maps the focus from view pixels into rect coordinates: rect.left plus the rect width
        // times the focus's fraction of the view width.
        val focusX = editor.width.let { image.rect.width() * detector.focusX / it } + image.rect.left
        val focusY = editor.height.let { image.rect.height() * detector.focusY / it } + image.rect.top
        val rect = image.rect
        // Each edge's distance from the focus is divided by scaleFactor, and the focus point stays
        // fixed. Spreading the fingers with factor 2 halves a 400-wide rect to 200, so the image
        // looks zoomed in.
        rect.set(
                (rect.left - focusX) / detector.scaleFactor + focusX,
                (rect.top - focusY) / detector.scaleFactor + focusY,
                (rect.right - focusX) / detector.scaleFactor + focusX,
                (rect.bottom - focusY) / detector.scaleFactor + focusY
        )
        editor.invalidate()
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        val image = editor.imageState ?: return
        val focusX = editor.width.let { image.rect.width() * detector.focusX / it } + image.rect.left
        val focusY = editor.height.let { image.rect.height() * detector.focusY / it } + image.rect.top
        // The focus is truncated to whole pixels before the editor animates the rect.
        editor.animateBitmapRect(focusX.toInt(), focusY.toInt())
    }

}
