package modules.app.media.editor

import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline

/** Plays a stretch of a timeline; an end below 0 plays to the timeline's end. */
class PlaybackRangeHelper {
    fun play(timeline: NvsTimeline, start: Long, end: Long) {
        val last = if (end < 0) timeline.duration else end
        NvsStreamingContext.getInstance().playbackTimeline(timeline, start, last, 1, true, 0)
    }
}
