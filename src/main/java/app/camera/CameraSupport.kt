package app.camera

import android.hardware.Camera
import app.camera.options.CameraFacing

/** What the device's cameras offer. */
object CameraSupport {
    /** Whether a camera faces the given way, by the camera infos the system reports. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun hasCamera(facing: CameraFacing): Boolean {
        val wanted = if (facing == CameraFacing.FRONT) Camera.CameraInfo.CAMERA_FACING_FRONT
        else Camera.CameraInfo.CAMERA_FACING_BACK
        val info = Camera.CameraInfo()
        return (0 until Camera.getNumberOfCameras()).any {
            Camera.getCameraInfo(it, info)
            info.facing == wanted
        }
    }
}
