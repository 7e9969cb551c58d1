package app.core.media.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.media.config.EditorConfig
import app.core.media.timeline.ClipEditor
import app.util2.createCacheFile
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.solranor.humuus.App
import com.solranor.humuus.Resource
import com.solranor.media.editor.ClipInfo
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import kotlin.coroutines.resume

/**
 * The state of one editing step: the timelines it hands to the next step (one image, one video or
 * several images), the loading flag and the end of the flow.
 */
class EditorViewModel(val config: EditorConfig) : ViewModel() {
    /** The original files' md5 values, in the order of the timelines. */
    var omd5s: List<String>? = null

    /** The clip list an exported result goes back to, and the index it replaces; null for a new post. */
    var clipEditor: ClipEditor? = null
    var clipIndex = 0

    /** Whether the editing controls (tabs and their panels) are shown. */
    var showControls = true

    val mutableImageEdit = MutableLiveData<Resource<NvsTimeline>>()
    val imageEdit: LiveData<Resource<NvsTimeline>> = mutableImageEdit
    val mutableVideoEdit = MutableLiveData<Resource<NvsTimeline>>()
    val videoEdit: LiveData<Resource<NvsTimeline>> = mutableVideoEdit
    val mutableImagesEdit = MutableLiveData<Resource<List<NvsTimeline>>>()
    val imagesEdit: LiveData<Resource<List<NvsTimeline>>> = mutableImagesEdit
    val mutableFinished = MutableLiveData<Resource<Unit>>()
    val finished: LiveData<Resource<Unit>> = mutableFinished
    val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    val maxImageSize: Int get() = config.maxImageSize
    val maxVideoSize: Int get() = config.maxVideoSize

    /**
     * Compiles each timeline to an image and puts them in place of the clip at [index] of
     * [target]; then the flow ends.
     */
    suspend fun export(timelines: List<NvsTimeline>, target: ClipEditor, index: Int) {
        val clips = timelines.mapNotNull { timeline ->
            val file = createCacheFile(App.instance, "jpg")
            if (compile(timeline, file)) ClipInfo(file.absolutePath, timeline.videoRes.imageWidth, timeline.videoRes.imageHeight)
            else null
        }
        mutableLoading.value = false
        if (clips.size == timelines.size) {
            target.replaceClips(index, clips)
            mutableFinished.value = Resource(Unit)
        }
    }

    companion object {
        /** Compiles the whole [timeline] into [file]; true when the engine reports it finished. */
        suspend fun compile(timeline: NvsTimeline, file: File, flags: Int = 0): Boolean =
            suspendCancellableCoroutine { continuation ->
                val context = NvsStreamingContext.getInstance()
                context.setCompileCallback(object : NvsStreamingContext.CompileCallback {
                    override fun onCompileProgress(timeline: NvsTimeline?, progress: Int) {}

                    override fun onCompileFinished(timeline: NvsTimeline?) {
                        context.setCompileCallback(null)
                        if (continuation.isActive) continuation.resume(true)
                    }

                    override fun onCompileFailed(timeline: NvsTimeline?) {
                        context.setCompileCallback(null)
                        if (continuation.isActive) continuation.resume(false)
                    }
                })
                if (!context.compileTimeline(timeline, 0, timeline.duration, file.absolutePath, 256, 1, flags)
                    && continuation.isActive) {
                    continuation.resume(false)
                }
            }
    }
}
