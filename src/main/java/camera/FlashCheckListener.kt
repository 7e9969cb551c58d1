package camera

import com.google.android.material.button.MaterialButton
import com.solranor.media.camera.CameraFragment

/** The flash switch of the camera page: each change sets the camera's flash for the current state. */
class FlashCheckListener(private val fragment: CameraFragment) : MaterialButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: MaterialButton, isChecked: Boolean) {
        fragment.updateFlashMode()
    }
}
