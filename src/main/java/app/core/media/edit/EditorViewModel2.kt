package app.core.media.edit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.media.config.EditorConfig
import app.core.media.timeline.ClipEditor
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.solranor.humuus.Resource

/**
 * The editing session that the screen before the size editor keeps: the source timelines, one per
 * picked file, the ratio the result must have (null lets the user choose), and where the result
 * goes.
 */
class EditorViewModel2 : ViewModel() {
    var config = EditorConfig()
    var fixedRatio: Pair<Int, Int>? = null
    val timelines = MutableLiveData<Resource<List<NvsTimeline>>>()
    var omd5s: List<String>? = null
    var exportTarget: ClipEditor? = null
    var exportIndex = 0

    /** Leaving the editor: the source timelines are released from the streaming context. */
    fun onBackPressed() {
        val context = NvsStreamingContext.getInstance()
        timelines.value?.data?.forEach { context.removeTimeline(it) }
        timelines.value = null
    }
}
