// Stand-in for the Meishe engine's timeline (see NvsStreamingContext.kt): its video tracks and
// their clips, kept in memory.
package com.meicam.sdk

class NvsTimeline internal constructor(val videoRes: NvsVideoResolution, val videoFps: NvsRational) {
    private val videoTracks = mutableListOf<NvsVideoTrack>()

    /** Set by seeking and playback. */
    internal var position = 0L

    /** The longest track's length, in microseconds. */
    val duration: Long get() = videoTracks.maxOfOrNull { it.duration } ?: 0

    fun appendVideoTrack(): NvsVideoTrack = NvsVideoTrack(videoTracks.size).also { videoTracks += it }

    fun videoTrackCount(): Int = videoTracks.size

    fun getVideoTrackByIndex(index: Int): NvsVideoTrack? = videoTracks.getOrNull(index)

    fun removeVideoTrack(index: Int): Boolean = index in videoTracks.indices && videoTracks.removeAt(index) != null

    private val timelineVideoFxs = mutableListOf<NvsTimelineVideoFx>()

    fun addBuiltinTimelineVideoFx(inPoint: Long, duration: Long, fxName: String): NvsTimelineVideoFx =
        NvsTimelineVideoFx(fxName, null).also { timelineVideoFxs += it }

    fun getFirstTimelineVideoFx(): NvsTimelineVideoFx? = timelineVideoFxs.firstOrNull()

    /** Removes [fx] and gives the effect that followed it. */
    fun removeTimelineVideoFx(fx: NvsTimelineVideoFx?): NvsTimelineVideoFx? {
        val index = timelineVideoFxs.indexOf(fx)
        if (index < 0) return null
        timelineVideoFxs.removeAt(index)
        return timelineVideoFxs.getOrNull(index)
    }
}

/** An effect over a whole stretch of a timeline, such as a filter, kept by name with its strength. */
class NvsTimelineVideoFx internal constructor(val builtinTimelineVideoFxName: String?, val timelineVideoFxPackageId: String?) {
    var filterIntensity = 1f
}
