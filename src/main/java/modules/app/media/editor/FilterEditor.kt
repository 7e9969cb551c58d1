/*
 * Builds the filter panel as a 0 to 100 strength slider above a horizontally scrolling row of
 * filter names. Tapping a name or dragging the slider passes the change to the view model, which
 * rebuilds the timeline effect, and then the current frame is redrawn. The panel watches the
 * chosen name to mark its label and to turn off the slider while "None" is chosen.
 */
package modules.app.media.editor

import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.slider.Slider
import com.meicam.sdk.NvsTimeline

/** The filter tab: a row of filter names, the chosen one marked, and a strength slider. */
class FilterEditor(
    private val fragment: Fragment,
    private val viewModel: FilterViewModel,
    container: View,
    timeline: NvsTimeline
) : PanelEditor(container, timeline) {
    override fun createPanel(): View {
        val context = container().context
        val slider = Slider(context).apply {
            valueFrom = 0f
            valueTo = 100f
            value = (viewModel.intensity * 100).coerceIn(0f, 100f)
            addOnChangeListener { _, value, fromUser ->
                if (fromUser) {
                    viewModel.setStrength(value / 100f)
                    refresh()
                }
            }
        }
        val row = LinearLayout(context)
        val names = viewModel.names.map { name ->
            TextView(context).apply {
                text = name
                setPadding(24, 24, 24, 24)
                setOnClickListener {
                    viewModel.select(name)
                    refresh()
                }
            }.also { row.addView(it) }
        }
        // The fragment's view lifecycle owner ties this observer to the fragment's view, so
        // createPanel, run from activate, needs that view to exist, or the owner lookup throws.
        viewModel.selected.observe(fragment.viewLifecycleOwner) { chosen ->
            names.forEach { it.isSelected = it.text == chosen }
            slider.isEnabled = chosen != FilterViewModel.NONE
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(slider)
            addView(HorizontalScrollView(context).apply { addView(row) })
        }
    }
}
