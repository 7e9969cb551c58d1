package record

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import app.util2.createEditorVideoFile
import com.otaliastudios.cameraview.CameraView
import com.solranor.imgs.R
import com.solranor.media.camera.CameraFragment
import com.solranor.media.camera.CameraFragment.RecordState

/**
 * The record button of the camera page. In the photo state a tap takes a picture. In the video
 * states pressing starts a new piece into a new file, and lifting the finger ends it; the
 * camera's recording callbacks then move the state on.
 */
class RecordTouchListener(private val fragment: CameraFragment) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val viewModel = fragment.recordViewModel
        val camera = fragment.requireView().findViewById<CameraView>(R.id.liveWindow)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> when (viewModel.fragmentListener) {
                RecordState.ReadyState, RecordState.ReviewState -> {
                    if (camera.isTakingVideo) return true
                    val file = createEditorVideoFile(fragment.requireContext(), viewModel.mediaRequest.scene, "mp4")
                    viewModel.tempFile = file
                    viewModel.fragmentListener = RecordState.RecordingState
                    fragment.updateButtonsForState()
                    fragment.updateFlashMode()
                    camera.takeVideo(file)
                }
                else -> {}
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> when (viewModel.fragmentListener) {
                RecordState.IdleState -> if (event.actionMasked == MotionEvent.ACTION_UP && !camera.isTakingPicture) {
                    camera.takePicture()
                }
                RecordState.RecordingState -> camera.stopVideo()
                else -> {}
            }
        }
        return true
    }
}
