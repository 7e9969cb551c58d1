/*
 * Handles the camera page's buttons, chosen by action: cycling the capture device, dropping the
 * last recorded piece with its file and progress marker, or opening a filter (2) or beauty (any
 * other value) dialog sized from the bottom bar. The first two branches change the fragment's view
 * model and then have the fragment refresh its controls and flash mode.
 */
package unnamed

import android.view.View
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.meicam.sdk.NvsStreamingContext
import com.solranor.humuus.componet.RecordVideoProgressBar
import com.solranor.imgs.R
import com.solranor.media.camera.SimpleCameraFragment
import com.solranor.media.camera.SimpleCameraFragment.CameraState
import com.solranor.media.nvs.BeautyDialogFragment
import com.solranor.media.nvs.FilterDialogFragment

/**
 * The camera page's buttons: 0 switches to the next camera, 1 drops the last recorded piece, 2
 * opens the filter dialog and 3 the beauty dialog, each over the bottom bar.
 */
class SwitcherClickListener(private val action: Int, private val fragment: SimpleCameraFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val viewModel = fragment.viewModel
        when (action) {
            0 -> {
                val count = NvsStreamingContext.getInstance().captureDeviceCount
                // Fewer than two devices leaves nothing to switch to; otherwise the index wraps,
                // e.g. index 1 of 2 devices goes to 0.
                if (count < 2) return
                viewModel.cameraIndex = (viewModel.cameraIndex + 1) % count
                fragment.updateControls()
                fragment.updateFlashMode()
                fragment.startPreviewIfNeeded(true)
            }
            1 -> {
                // The last key in the map's order is dropped; with no pieces the click does
                // nothing.
                val last = viewModel.pieceDurations.keys.lastOrNull() ?: return
                viewModel.pieceDurations.remove(last)
                if (last.file.exists()) last.file.delete()
                viewModel.repository.publish()
                val progressBar = fragment.requireView().findViewById<RecordVideoProgressBar>(R.id.progressBar)
                // The growing segment goes; the progress then makes the dropped piece's the new one.
                if (progressBar.markers.size > 1) progressBar.markers.removeAt(progressBar.markers.size - 1)
                fragment.updateProgress()
                viewModel.cameraState = if (viewModel.pieceDurations.isEmpty()) CameraState.VideoMode else CameraState.ReviewState
                fragment.updateControls()
                fragment.updateFlashMode()
            }
            else -> {
                val dialog: DialogFragment = if (action == 2) FilterDialogFragment() else BeautyDialogFragment()
                val bottom = fragment.requireView().findViewById<RelativeLayout>(R.id.bottomContainer).height
                // The dialog's "height" argument is the bottom bar's height plus
                // computeBottomOffset, e.g. 200 + 48 gives 248.
                dialog.arguments = bundleOf("height" to bottom + SimpleCameraFragment.computeBottomOffset(fragment))
                dialog.show(fragment.childFragmentManager, if (action == 2) "filter" else "beauty")
            }
        }
    }
}
