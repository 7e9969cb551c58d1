package com.solranor.media.editor

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.media.config.EditorConfig
import app.core.media.edit.EditorViewModel
import app.util2.createCacheFile
import avatar.AvatarViewModel
import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsTimelineVideoFx
import com.otaliastudios.cameraview.filter.Filters
import com.solranor.humuus.App
import com.solranor.humuus.Resource
import com.solranor.imgs.R
import kotlinx.coroutines.launch
import java.io.File
import java.util.Locale

/**
 * The multi-image editor: one timeline per image, the page on screen, and one filter with its
 * strength that applies to all of them.
 */
class TimelineViewModel(
    val config: EditorConfig,
    val timelines: List<NvsTimeline>,
    val paths: List<String>
) : ViewModel() {
    var currentIndex = 0

    val images: LiveData<List<Pair<Int, Uri>>> = MutableLiveData(timelines.mapIndexed { i, it -> i to uriOf(it) })

    private val filterState = FilterState()
    private val mutableFilters = MutableLiveData<List<AvatarViewModel>>(filterState.items)
    val filters: LiveData<List<AvatarViewModel>> = mutableFilters

    private val mutableLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading
    private val mutablePublishEvent = MutableLiveData<Resource<List<ClipInfo>>>()
    val publishEvent: LiveData<Resource<List<ClipInfo>>> = mutablePublishEvent

    fun filterState(): FilterState = filterState

    /** The filter effect of [timeline], if it has one. */
    fun findFilterFx(timeline: NvsTimeline): NvsTimelineVideoFx? = timeline.getFirstTimelineVideoFx()

    /** Gives every timeline the chosen filter at the chosen strength ("None" removes it). */
    fun applyFilter() {
        val chosen = filterState.items.firstOrNull { it.selected }
        for (timeline in timelines) {
            findFilterFx(timeline)?.let { timeline.removeTimelineVideoFx(it) }
            if (chosen != null && chosen.keyValue != NONE) {
                timeline.addBuiltinTimelineVideoFx(0, timeline.duration, chosen.keyValue).filterIntensity = chosen.value
            }
        }
        mutableFilters.value = filterState.items
    }

    /** Compiles every timeline to an image, then hands the images to the publish screen. */
    fun export() {
        mutableLoading.value = true
        viewModelScope.launch {
            val clips = timelines.mapNotNull { timeline ->
                val file = createCacheFile(App.instance, "jpg")
                if (EditorViewModel.compile(timeline, file)) ClipInfo(file.absolutePath, timeline.videoRes.imageWidth, timeline.videoRes.imageHeight)
                else null
            }
            mutableLoading.value = false
            if (clips.size == timelines.size) mutablePublishEvent.value = Resource(clips)
        }
    }

    private fun uriOf(timeline: NvsTimeline): Uri {
        val track = timeline.getVideoTrackByIndex(0)
        val path = if (track != null && track.clipCount > 0) track.getClipByIndex(0).filePath else ""
        return Uri.fromFile(File(path))
    }

    /** The filters on offer, "None" first, each at half strength; one of them, or none, is chosen. */
    inner class FilterState {
        var items: List<AvatarViewModel> = Filters.values().map {
            val name = if (it == Filters.NONE) NONE
            else it.name.lowercase(Locale.US).replace('_', ' ').replaceFirstChar { c -> c.titlecase(Locale.US) }
            AvatarViewModel(it.ordinal, name, if (it == Filters.NONE) NONE else it.name, R.drawable.humuus_icon_filter_edit, 0.5f, false)
        }
            private set

        /** Chooses the filter of key [keyValue]; null or an unknown key chooses none. */
        fun selectFilter(keyValue: String?) {
            items = items.map { it.copy(selected = it.keyValue == keyValue) }
        }

        /** Sets the strength (0 to 1) of the chosen filter. */
        fun setIntensity(intensity: Float) {
            items = items.map { if (it.selected) it.copy(value = intensity) else it }
        }
    }

    companion object {
        const val NONE = "None"
    }
}
