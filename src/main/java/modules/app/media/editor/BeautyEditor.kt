/*
 * Builds the beauty panel as one 0 to 100 slider over the view model's 0 to 1 strength. Dragging
 * it to 40 stores 0.4 on every clip of the first track, then redraws the current frame.
 */
package modules.app.media.editor

import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.slider.Slider
import com.meicam.sdk.NvsTimeline

/** The beauty tab: one slider for the skin smoothing. */
class BeautyEditor(
    private val fragment: Fragment,
    private val viewModel: BeautyViewModel,
    container: View,
    timeline: NvsTimeline
) : PanelEditor(container, timeline) {
    override fun createPanel(): View = Slider(fragment.requireContext()).apply {
        valueFrom = 0f
        valueTo = 100f
        value = (viewModel.strength * 100).coerceIn(0f, 100f)
        addOnChangeListener { _, value, fromUser ->
            if (fromUser) {
                viewModel.setStrength(value / 100f)
                refresh()
            }
        }
    }
}
