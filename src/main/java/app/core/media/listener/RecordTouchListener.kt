package app.core.media.listener

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import app.core.media.camera.RecordedClip
import com.meicam.sdk.NvsStreamingContext
import com.solranor.media.camera.SimpleCameraFragment
import com.solranor.media.camera.SimpleCameraFragment.CameraState
import java.io.File

/**
 * The record button. In image mode, lifting the finger takes a picture. In video mode and in
 * review, pressing starts a new piece in the session folder and lifting stops it; the context's
 * callbacks then tell the page.
 */
class RecordTouchListener(private val fragment: SimpleCameraFragment) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val viewModel = fragment.viewModel
        val context = NvsStreamingContext.getInstance()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> if (viewModel.cameraState == CameraState.VideoMode || viewModel.cameraState == CameraState.ReviewState) {
                val clip = RecordedClip(
                    File(viewModel.sessionDir, "piece-${System.currentTimeMillis()}.mp4"),
                    viewModel.captureParams(), viewModel.clips(),
                    fragment.aspectRatio.num, fragment.aspectRatio.den
                )
                if (context.startRecording(clip.file.absolutePath)) {
                    viewModel.currentClip = clip
                    viewModel.pieceDurations[clip] = 0L
                    viewModel.repository.publish()
                    viewModel.cameraState = CameraState.RecordingState
                    fragment.updateControls()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> when (viewModel.cameraState) {
                CameraState.ImageMode -> if (event.actionMasked == MotionEvent.ACTION_UP) context.takePicture(0)
                CameraState.RecordingState -> context.stopRecording()
                else -> {}
            }
        }
        return true
    }
}
