package modules.app.media.editor

import androidx.lifecycle.ViewModel
import com.meicam.sdk.NvsTimeline

/** The skin smoothing of one timeline (0 to 1), kept on each clip's "Beauty" effect. */
class BeautyViewModel(val timeline: NvsTimeline) : ViewModel() {
    var strength: Float = ClipFx.read(timeline, BEAUTY, STRENGTH) ?: 0f
        private set

    fun setStrength(value: Float) {
        strength = value
        ClipFx.write(timeline, BEAUTY, STRENGTH, value)
    }

    companion object {
        const val BEAUTY = "Beauty"
        const val STRENGTH = "Strength"
    }
}
