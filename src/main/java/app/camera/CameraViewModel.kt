/*
 * Turns a captured photo or a set of recorded clips into a single media item, keyed by its MD5
 * hash, and hands it back to the screens that observe this model. Photos are hashed directly.
 * Video clips held in recordFileToDuration are first joined into one file when there is more than
 * one. notifyResult then picks one of three delivery paths from the request and fires the matching
 * one-shot event. The repositories are resolved lazily, so the first call that uses one creates
 * it.
 */
package app.camera

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.data.factory.ReflectiveRepositoryFactory
import app.media.picker.MediaItem
import app.media.picker.MediaListRepository
import app.media.picker.MediaSelectionState
import app.util2.Logger2
import app.util2.createEditorVideoFile
import app.util2.md5File
import camerarepo.CameraRepository
import com.otaliastudios.cameraview.CameraUtils
import com.otaliastudios.cameraview.controls.Facing
import com.solranor.humuus.App
import com.solranor.humuus.componet.setWaitingShownForActivity
import com.solranor.humuus.componet.updateProgressLabel
import com.solranor.media.camera.CameraFragment
import com.solranor.media.gallery.MediaRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import publish.PublisherRepository
import transcoder.Transcode
import java.io.File

/**
 * The request passed in here decides how every finished item is delivered.
 */
class CameraViewModel(val mediaRequest: MediaRequest) : PermissionViewModel() {
    var tempFile: File? = null
    var pendingFile: File? = null
    private val logger = Logger2("CameraViewModel")

    val mediaRepository : MediaListRepository by RepositoryLazy(MediaListRepository::class, this, null, false, ReflectiveRepositoryFactory)
    val responseRepository : MediaSelectionState by RepositoryLazy(MediaSelectionState::class, this, null, false, ReflectiveRepositoryFactory)
    private val photoResult = MutableLiveData<SingleEvent<Unit>>()
    val photoResults: LiveData<SingleEvent<Unit>> = photoResult



    private val multiResult = MutableLiveData<SingleEvent<Unit>>()
    val multiResults: LiveData<SingleEvent<Unit>> = multiResult

    private val videoResult = MutableLiveData<SingleEvent<Unit>>()
    val videoResults: LiveData<SingleEvent<Unit>> = videoResult
    var fragmentListener: CameraFragment.RecordState? = null


    /**
     * Uses the front camera when the device has one, and otherwise the back camera.
     */
    var cameraFacing = if (CameraUtils.hasCameraFacing(App.instance, Facing.FRONT)) {
        Facing.FRONT
    } else {
        Facing.BACK
    }

    /**
     * A LinkedHashMap keeps insertion order, so clips are joined in the order they were recorded.
     * Only the keys are read here.
     */
    val recordFileToDuration = LinkedHashMap<File, Long>()
    private val cameraRepository : CameraRepository by RepositoryLazy(CameraRepository::class, this, null, false, ReflectiveRepositoryFactory)
    val configRepository : PublisherRepository by RepositoryLazy(PublisherRepository::class, this, null, false, ReflectiveRepositoryFactory)


    /**
     * Order of the branches matters: a preview request wins even when requestCode is 0. For
     * example, enablePreview false with requestCode 3 publishes under code 3 and fires the video
     * event.
     */
    private fun notifyResult(item: MediaItem) {
        when {

            mediaRequest.enablePreview -> {
                responseRepository.media = item
                responseRepository.request = mediaRequest
                multiResult.value = SingleEvent(Unit)
            }

            mediaRequest.requestCode == 0 -> {
                mediaRepository.publish(mediaRequest.requestCode, listOf(item))
                photoResult.value = SingleEvent(Unit)
            }

            else -> {
                mediaRepository.publish(mediaRequest.requestCode, listOf(item))
                videoResult.value = SingleEvent(Unit)
            }
        }
    }

    /**
     * Hashing runs on the IO dispatcher. The same hash fills both key fields of the item.
     */
    fun prepareImageResponse(uri: Uri) {
        viewModelScope.launch {
            val key = withContext(Dispatchers.IO) {
                App.instance.md5File(uri)
            }!!
            notifyResult(MediaItem(uri, "image/jpeg", key, key))
        }
    }

    /**
     * Shows the waiting overlay tagged "concat". Every path through the coroutine below must hide
     * it again.
     */
    fun concatRecordings() {
        setWaitingShownForActivity(true, "concat")

        val uriList = recordFileToDuration.keys.toList().map {
            Uri.fromFile(it)
        }

        viewModelScope.launch {
            // Several recordings are merged into one video file first.
            val targetUri = if (uriList.size <= 1) {
                uriList.first()
            } else {
                val scene = mediaRequest.scene
                val targetFile = createEditorVideoFile(App.instance, scene, "mp4")

                try {
                    // Each progress value from the concat updates the overlay label.
                    Transcode.concat(uriList, targetFile) { progress ->
                        updateProgressLabel("concat", progress.toFloat())
                    }
                } catch (e: Exception) {
                    // On failure the overlay is hidden and the coroutine stops, so no result event
                    // fires.
                    logger.e(msg = e.message, throwable = e)
                    setWaitingShownForActivity(false, "concat")
                    return@launch
                }

                Uri.fromFile(targetFile)
            }

            val key = withContext(Dispatchers.IO) {
                App.instance.md5File(targetUri)
            }!!

            // The overlay is hidden before the result is delivered.
            setWaitingShownForActivity(false, "concat")
            notifyResult(MediaItem(targetUri, "video/mp4", key, key))
        }
    }

}
