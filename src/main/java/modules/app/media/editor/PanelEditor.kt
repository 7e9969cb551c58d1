package modules.app.media.editor

import android.view.View
import android.view.ViewGroup
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline

/**
 * An editor tab whose panel is built once and put in the controller area while the tab is
 * selected; a change redraws the current frame of the timeline.
 */
abstract class PanelEditor(container: View, protected val timeline: NvsTimeline) : TabEditor {
    /** The controller area, a view group in every editor layout. */
    private val container = container as ViewGroup
    private var panel: View? = null

    protected abstract fun createPanel(): View

    protected fun container(): ViewGroup = container

    override fun activate() {
        val view = panel ?: createPanel().also { panel = it }
        if (view.parent == null) container.addView(view)
    }

    override fun deactivate() {
        panel?.let { container.removeView(it) }
    }

    protected fun refresh() {
        val context = NvsStreamingContext.getInstance()
        context.seekTimeline(timeline, context.getTimelineCurrentPosition(timeline), 1, 0)
    }
}
