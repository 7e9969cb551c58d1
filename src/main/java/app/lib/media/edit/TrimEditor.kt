/*
 * Builds the trim tab's two-thumb slider over the whole timeline in STEP units. Moving a thumb by
 * hand sets inPoint and outPoint in microseconds on the view model and plays the new stretch
 * through the playback helper.
 */
package app.lib.media.edit

import android.view.View
import com.google.android.material.slider.RangeSlider
import com.meicam.sdk.NvsTimeline
import modules.app.media.editor.PanelEditor
import modules.app.media.editor.PlaybackRangeHelper

/** The trim tab: a range over the video, in tenths of a second, that sets the kept stretch and plays it. */
class TrimEditor(
    private val viewModel: TimelineEditorViewModel,
    container: View,
    timeline: NvsTimeline
) : PanelEditor(container, timeline) {
    private val player = PlaybackRangeHelper()

    override fun createPanel(): View = RangeSlider(container().context).apply {
        // At least 1, so even a clip shorter than one step has a range: 2,350,000 gives 23.
        val tenths = (timeline.duration / STEP).coerceAtLeast(1)
        valueFrom = 0f
        valueTo = tenths.toFloat()
        stepSize = 1f
        values = listOf((viewModel.inPoint / STEP).toFloat().coerceIn(0f, valueTo), (viewModel.outPoint / STEP).toFloat().coerceIn(0f, valueTo))
        addOnChangeListener { slider, _, fromUser ->
            if (fromUser) {
                viewModel.inPoint = slider.values[0].toLong() * STEP
                // Clamped because the top position can pass the end: with a 60,000 duration,
                // position 1 gives 100,000, cut to 60,000.
                viewModel.outPoint = (slider.values[1].toLong() * STEP).coerceAtMost(timeline.duration)
                player.play(timeline, viewModel.inPoint, viewModel.outPoint)
            }
        }
    }

    companion object {
        private const val STEP = 100_000L
    }
}
