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
}
