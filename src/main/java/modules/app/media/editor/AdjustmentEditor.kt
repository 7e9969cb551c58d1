/*
 * Builds the adjustment panel as a vertical list with a label and a -100 to 100 slider for each
 * property. A slider shows the stored value times 100, and a user's drag stores the slider value
 * divided by 100 on the timeline's clips, then redraws the current frame.
 */
package modules.app.media.editor

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.slider.Slider
import com.meicam.sdk.NvsTimeline

/** The adjustment tab: a labelled slider for each colour property. */
class AdjustmentEditor(
    private val fragment: Fragment,
    private val viewModel: AdjustmentViewModel,
    container: View,
    timeline: NvsTimeline
) : PanelEditor(container, timeline) {
    override fun createPanel(): View {
        val context = fragment.requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            viewModel.properties.forEach { property ->
                addView(TextView(context).apply { text = property })
                addView(Slider(context).apply {
                    valueFrom = -100f
                    valueTo = 100f
                    // A stored 0.35 shows as 35, and stored values beyond -1 or 1 are held at the
                    // slider's ends.
                    value = (viewModel.value(property) * 100).coerceIn(-100f, 100f)
                    // Only drags by the user store anything, because changes made in code report
                    // fromUser as false.
                    addOnChangeListener { _, value, fromUser ->
                        if (fromUser) {
                            viewModel.setValue(property, value / 100f)
                            refresh()
                        }
                    }
                })
            }
        }
    }
}
