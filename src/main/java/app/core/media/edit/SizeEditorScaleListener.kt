package app.core.media.edit

import android.view.ScaleGestureDetector

/** Pinching scales the framed picture. */
class SizeEditorScaleListener(private val editor: SizeEditor) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        editor.scale(detector.scaleFactor)
        return true
    }
}
