package app.core.media.listener

import android.view.ScaleGestureDetector
import com.meicam.sdk.NvsStreamingContext
import com.solranor.media.camera.SimpleCameraFragment

/** Pinching the live window zooms the camera in or out, from 0 (none) to the device's largest zoom. */
class ZoomGestureListener(private val fragment: SimpleCameraFragment) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    private var zoom = 0f

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val context = NvsStreamingContext.getInstance()
        val maxZoom = context.getCaptureDeviceCapability(fragment.viewModel.cameraIndex)?.maxZoom ?: return true
        zoom = (zoom + (detector.scaleFactor - 1f) * maxZoom).coerceIn(0f, maxZoom.toFloat())
        context.setZoom(zoom.toInt())
        return true
    }
}
