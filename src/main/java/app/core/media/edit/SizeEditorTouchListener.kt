package app.core.media.edit

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

/** Hands the live window's touches to the pinch and the drag detectors; a pinch wins over a drag. */
class SizeEditorTouchListener(
    private val editor: SizeEditor,
    private val scaleDetector: ScaleGestureDetector,
    private val gestureDetector: GestureDetector
) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        if (!scaleDetector.isInProgress) gestureDetector.onTouchEvent(event)
        return true
    }
}
