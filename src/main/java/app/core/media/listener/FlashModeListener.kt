package app.core.media.listener

import com.google.android.material.button.MaterialButton
import com.solranor.media.camera.SimpleCameraFragment

/** Checking or unchecking the flash switcher applies the flash mode of the current state. */
class FlashModeListener(private val fragment: SimpleCameraFragment) : MaterialButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: MaterialButton?, isChecked: Boolean) {
        fragment.updateFlashMode()
    }
}
