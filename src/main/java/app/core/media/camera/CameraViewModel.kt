package app.core.media.camera

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.ui.PermissionViewModel
import app.core.media.config.EditorConfig
import com.meicam.sdk.NvsStreamingContext
import com.solranor.humuus.App
import com.solranor.media.camera.SimpleCameraFragment.CameraState
import java.io.File

/**
 * The state of the NVS camera page: its mode, the chosen device, the pieces recorded in this
 * session with their durations (microseconds), the piece being recorded and the last photo.
 */
class CameraViewModel(val config: EditorConfig) : PermissionViewModel() {
    var cameraState: CameraState? = CameraState.ImageMode
    var cameraIndex = 0
    var lastImage: File? = null
    val pieceDurations = LinkedHashMap<RecordedClip, Long>()
    var currentClip: RecordedClip? = null
    val repository = Pieces()

    /** The folder of this session's piece files. */
    val sessionDir: File by lazy { File(App.instance.cacheDir, "camera-session").apply { mkdirs() } }

    fun captureParams() = CaptureParams(cameraIndex, NvsStreamingContext.getInstance().isCaptureDeviceBackFacing(cameraIndex))

    /** The place of the next piece: the number recorded so far. */
    fun clips() = pieceDurations.size

    suspend fun requestPermissions(rationale: String?, forceRequest: Boolean, askAgainText: String?, permissions: Array<String>) =
        askPermission(rationale, forceRequest, askAgainText, *permissions)

    /** The recorded pieces, published whenever one is added or dropped. */
    inner class Pieces {
        private val mutablePieces = MutableLiveData<List<RecordedClip>>(emptyList())
        val pieces: LiveData<List<RecordedClip>> = mutablePieces

        fun publish() {
            mutablePieces.value = pieceDurations.keys.toList()
        }
    }
}
