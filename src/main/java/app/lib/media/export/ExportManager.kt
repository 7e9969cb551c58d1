package app.lib.media.export

import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline

/**
 * Hands the streaming context's compile events on to the callbacks of the running exports. Reading
 * [callbacks] makes this the context's compile callback.
 */
object ExportManager : NvsStreamingContext.CompileCallback {
    private val registered = mutableListOf<NvsStreamingContext.CompileCallback>()

    val callbacks: MutableList<NvsStreamingContext.CompileCallback>
        get() {
            NvsStreamingContext.getInstance().setCompileCallback(this)
            return registered
        }

    override fun onCompileProgress(timeline: NvsTimeline?, progress: Int) {
        registered.toList().forEach { it.onCompileProgress(timeline, progress) }
    }

    override fun onCompileFinished(timeline: NvsTimeline?) {
        registered.toList().forEach { it.onCompileFinished(timeline) }
    }

    override fun onCompileFailed(timeline: NvsTimeline?) {
        registered.toList().forEach { it.onCompileFailed(timeline) }
    }
}
