/*
 * Builds the cover tab's slider, whose positions are multiples of STEP microseconds within the
 * kept stretch. Moving it by hand stores the chosen cover time on the view model and seeks the
 * timeline there to show that frame.
 */
package app.lib.media.edit

import android.view.View
import com.google.android.material.slider.Slider
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import modules.app.media.editor.PanelEditor

/** The cover tab: a slider over the kept stretch, in tenths of a second, that picks and shows the cover frame. */
class CoverEditor(
    private val viewModel: TimelineEditorViewModel,
    container: View,
    timeline: NvsTimeline
) : PanelEditor(container, timeline) {
    override fun createPanel(): View = Slider(container().context).apply {
        // Rounds inPoint up so the first position is never before the stretch: 250,000 gives 3.
        valueFrom = ((viewModel.inPoint + STEP - 1) / STEP).toFloat()
        // Rounds outPoint down, but keeps at least one position above valueFrom so the slider
        // always has a range.
        valueTo = (viewModel.outPoint / STEP).coerceAtLeast(valueFrom.toLong() + 1).toFloat()
        stepSize = 1f
        value = (viewModel.coverTime / STEP).toFloat().coerceIn(valueFrom, valueTo)
        addOnChangeListener { _, value, fromUser ->
            if (fromUser) {
                // Converts back to microseconds, clamped to the stretch: position 3 gives 300,000.
                viewModel.coverTime = (value.toLong() * STEP).coerceIn(viewModel.inPoint, viewModel.outPoint)
                NvsStreamingContext.getInstance().seekTimeline(timeline, viewModel.coverTime, 1, 0)
            }
        }
    }

    companion object {
        private const val STEP = 100_000L
    }
}
