package app.core.media.edit

import android.view.View
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsVideoFx
import com.solranor.imgs.R
import com.solranor.media.edit.EditorLiveWindow

/**
 * Frames the timeline on screen in the size editor: pinching scales and dragging moves its first
 * clip through the clip's "Transform 2D" effect, in timeline units with y up.
 */
class SizeEditor(val liveWindow: EditorLiveWindow) : NvsStreamingContext.PlaybackCallback {
    lateinit var timeline: NvsTimeline

    /** The frame drawn over the live window, a sibling of it. */
    val frameView: View get() = (liveWindow.parent as View).findViewById(R.id.frameView)

    /** The "Transform 2D" effect of the first clip, or null before [initTransform]. */
    fun transformFx(): NvsVideoFx? {
        val clip = timeline.getVideoTrackByIndex(0)?.takeIf { it.clipCount > 0 }?.getClipByIndex(0) ?: return null
        return (0 until clip.fxCount).map { clip.getFxByIndex(it) }.lastOrNull { it.builtinVideoFxName == TRANSFORM_2D }
    }

    /** Gives every clip of the timeline a "Transform 2D" effect at identity. */
    fun initTransform() {
        val track = timeline.getVideoTrackByIndex(0) ?: return
        for (i in 0 until track.clipCount) {
            val clip = track.getClipByIndex(i)
            val fx = (0 until clip.fxCount).map { clip.getFxByIndex(it) }.lastOrNull { it.builtinVideoFxName == TRANSFORM_2D }
                ?: clip.appendBuiltinFx(TRANSFORM_2D)
            fx.setFloatVal("Trans X", 0.0)
            fx.setFloatVal("Trans Y", 0.0)
            fx.setFloatVal("Scale X", 1.0)
            fx.setFloatVal("Scale Y", 1.0)
        }
    }

    fun seekTo(timeline: NvsTimeline, time: Long) {
        NvsStreamingContext.getInstance().seekTimeline(timeline, time, 1, 0)
    }

    /** Multiplies the scale by [factor]; it never goes below 1, so the frame stays filled. */
    fun scale(factor: Float) {
        val fx = transformFx() ?: return
        val scale = (fx.getFloatVal("Scale X") * factor).coerceAtLeast(1.0)
        fx.setFloatVal("Scale X", scale)
        fx.setFloatVal("Scale Y", scale)
        seekTo(timeline, NvsStreamingContext.getInstance().getTimelineCurrentPosition(timeline))
    }

    /** Moves the picture by a drag of [dx], [dy] view pixels. */
    fun translate(dx: Float, dy: Float) {
        val fx = transformFx() ?: return
        val width = liveWindow.width
        if (width <= 0) return
        val unitsPerPixel = timeline.videoRes.imageWidth.toDouble() / width
        fx.setFloatVal("Trans X", fx.getFloatVal("Trans X") + dx * unitsPerPixel)
        fx.setFloatVal("Trans Y", fx.getFloatVal("Trans Y") - dy * unitsPerPixel)
        seekTo(timeline, NvsStreamingContext.getInstance().getTimelineCurrentPosition(timeline))
    }

    override fun onPlaybackPreloadingCompletion(timeline: NvsTimeline?) {}

    override fun onPlaybackStopped(timeline: NvsTimeline?) {}

    /** At the end the first frame is shown again. */
    override fun onPlaybackEOF(timeline: NvsTimeline?) {
        if (timeline != null) seekTo(timeline, 0)
    }

    companion object {
        const val TRANSFORM_2D = "Transform 2D"
    }
}
