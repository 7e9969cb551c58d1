package app.core.media.edit

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meicam.sdk.NvsTimeline
import com.solranor.humuus.Resource
import java.io.File

/**
 * The size editor's sources: the ratios on offer, the strip of source images and the timeline on
 * screen, which [pendingTimeline] changes.
 */
open class TimelineViewModel(
    val medias: List<NvsTimeline>,
    radios: List<RadioItem> = listOf(RadioItem(1 to 1, true), RadioItem(3 to 4, false), RadioItem(4 to 3, false))
) : ViewModel() {
    /** Square, portrait 3:4 and landscape 4:3 unless given; the first is chosen. */
    val radioItems = MutableLiveData(radios)
    val radios: LiveData<List<RadioItem>> get() = radioItems

    private val mutableImages = MutableLiveData(medias.mapIndexed { i, it -> ImageItem(pathOf(it), i == 0) })
    val images: LiveData<List<ImageItem>> = mutableImages

    val pendingTimeline = MutableLiveData<Resource<NvsTimeline>>()
    val currentTimeline: LiveData<Resource<NvsTimeline>> get() = pendingTimeline

    val defaultTimeline: NvsTimeline get() = medias[0]

    /** Shows the source at [position] and marks it in the strip. */
    fun selectImage(position: Int) {
        val timeline = medias.getOrNull(position) ?: return
        mutableImages.value = mutableImages.value?.mapIndexed { i, it -> it.copy(selected = i == position) }
        pendingTimeline.value = Resource(timeline)
    }

    private fun pathOf(timeline: NvsTimeline): Uri {
        val track = timeline.getVideoTrackByIndex(0)
        val path = if (track != null && track.clipCount > 0) track.getClipByIndex(0).filePath else ""
        return Uri.fromFile(File(path))
    }
}
