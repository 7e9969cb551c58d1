/*
 * Keeps the chosen filter name and its strength and mirrors both onto the timeline. Each change
 * removes the timeline's first effect and, unless "None" is chosen, adds a built-in effect of that
 * name over the whole duration with the current strength. Both values start from the timeline's
 * first effect, or from "None" and 0.5 when there is none.
 */
package modules.app.media.editor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meicam.sdk.NvsTimeline
import com.otaliastudios.cameraview.filter.Filters
import java.util.Locale

/**
 * The filter of one timeline: the filters on offer ("None" first) and the chosen one with its
 * strength (0 to 1), kept as the timeline's first timeline effect.
 */
class FilterViewModel(val timeline: NvsTimeline) : ViewModel() {
    /**
     * Enum names become labels, so a value FOO_BAR reads "Foo bar".
     */
    val names: List<String> = Filters.values().map {
        if (it == Filters.NONE) NONE
        else it.name.lowercase(Locale.US).replace('_', ' ').replaceFirstChar { c -> c.titlecase(Locale.US) }
    }

    private val mutableSelected = MutableLiveData(timeline.getFirstTimelineVideoFx()?.builtinTimelineVideoFxName ?: NONE)
    val selected: LiveData<String> = mutableSelected
    var intensity: Float = timeline.getFirstTimelineVideoFx()?.filterIntensity ?: 0.5f
        private set

    fun select(name: String) {
        mutableSelected.value = name
        apply()
    }

    fun setStrength(value: Float) {
        intensity = value
        apply()
    }

    private fun apply() {
        timeline.getFirstTimelineVideoFx()?.let { timeline.removeTimelineVideoFx(it) }
        val name = mutableSelected.value ?: NONE
        if (name != NONE) timeline.addBuiltinTimelineVideoFx(0, timeline.duration, name).filterIntensity = intensity
    }

    companion object {
        const val NONE = "None"
    }
}
