package modules.app.media.editor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.media.config.EditorConfig
import app.core.media.edit.EditorViewModel
import app.util2.createCacheFile
import com.meicam.sdk.NvsTimeline
import com.solranor.humuus.App
import com.solranor.humuus.Resource
import com.solranor.media.editor.ClipInfo

/** The single-image editor: its timeline, the selected tab, and the export of the edited image. */
class TimelineViewModel2(val config: EditorConfig, val timeline: NvsTimeline, val paths: List<String>?) : ViewModel() {
    var selectedTabIndex = 0

    val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading
    private val mutableExportResult = MutableLiveData<Resource<ClipInfo>>()
    val exportResult: LiveData<Resource<ClipInfo>> = mutableExportResult

    /** Compiles the timeline to an image; the loading flag drops either way. */
    suspend fun export() {
        val file = createCacheFile(App.instance, "jpg")
        val done = EditorViewModel.compile(timeline, file)
        mutableLoading.value = false
        if (done) mutableExportResult.value = Resource(ClipInfo(file.absolutePath, timeline.videoRes.imageWidth, timeline.videoRes.imageHeight))
    }
}
