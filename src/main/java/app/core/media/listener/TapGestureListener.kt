package app.core.media.listener

import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import com.meicam.sdk.NvsStreamingContext
import com.solranor.media.camera.SimpleCameraFragment

/** A tap on the live window focuses the camera on a square around the tapped point. */
class TapGestureListener(private val fragment: SimpleCameraFragment) : GestureDetector.SimpleOnGestureListener() {
    override fun onDown(e: MotionEvent): Boolean = true

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val half = fragment.resources.displayMetrics.density * 40
        NvsStreamingContext.getInstance().startAutoFocus(RectF(e.x - half, e.y - half, e.x + half, e.y + half))
        return true
    }
}
