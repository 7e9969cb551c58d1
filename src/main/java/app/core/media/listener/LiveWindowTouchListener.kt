package app.core.media.listener

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

/** Hands the live window's touches to the pinch detector, and to the tap detector while no pinch runs. */
class LiveWindowTouchListener(
    private val tapDetector: GestureDetector,
    private val scaleDetector: ScaleGestureDetector
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        if (!scaleDetector.isInProgress) tapDetector.onTouchEvent(event)
        return true
    }
}
