package modules.app.media.editor

import androidx.lifecycle.ViewModel
import com.meicam.sdk.NvsTimeline

/** Brightness, contrast and saturation of one timeline (-1 to 1, 0 unchanged), kept on each clip's "Color Property" effect. */
class AdjustmentViewModel(val timeline: NvsTimeline) : ViewModel() {
    val properties = listOf(BRIGHTNESS, CONTRAST, SATURATION)

    fun value(property: String): Float = ClipFx.read(timeline, COLOR_PROPERTY, property) ?: 0f

    fun setValue(property: String, value: Float) = ClipFx.write(timeline, COLOR_PROPERTY, property, value)

    companion object {
        const val COLOR_PROPERTY = "Color Property"
        const val BRIGHTNESS = "Brightness"
        const val CONTRAST = "Contrast"
        const val SATURATION = "Saturation"
    }
}
