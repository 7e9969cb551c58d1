package app.lib.media.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.media.config.EditorConfig
import app.util2.estimateVideoBitRate
import com.meicam.sdk.NvsTimeline
import com.solranor.humuus.Resource
import com.solranor.media.editor.ExportViewModel

/**
 * The video editor: its timeline, the kept stretch ([inPoint] to [outPoint], microseconds), the
 * cover frame, the sound switch, the selected tab and the encoder settings of the export.
 */
class TimelineEditorViewModel(
    val config: EditorConfig,
    val timeline: NvsTimeline,
    val exportViewModel: ExportViewModel,
    val paths: List<String>?
) : ViewModel() {
    var inPoint = 0L
    var outPoint = timeline.duration
    var coverTime = 0L
    var selectedTab = 0
    var muted = false

    val fps = 30
    val gopSize = fps
    val bitrate: Long = estimateVideoBitRate(timeline.videoRes.imageWidth, timeline.videoRes.imageHeight, fps)
    val audioBitrate = 128_000

    /** True while an export runs. */
    val compileResult = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = compileResult

    val mutableExportedClip = MutableLiveData<Resource<Unit>>()
    val exportedClip: LiveData<Resource<Unit>> = mutableExportedClip
}
