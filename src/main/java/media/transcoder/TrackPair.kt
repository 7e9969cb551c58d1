/*
 * Read-only container for per-media-type values. Implementers supply only hasTrack and
 * requireTrack, and every other member is derived from those two.
 */
package media.transcoder

import app.media2.MediaType

/**
 * 音视频的通用容器
 */
interface TrackPair<T> : Iterable<T> {
    /**
     * Checks hasTrack before requireTrack, so an absent track gives null instead of an exception.
     */
    fun trackOrNull(type: MediaType): T? =
        if (hasTrack(type)) requireTrack(type) else null

    val requireAudio get() = requireTrack(MediaType.AUDIO)
    val requireVideo get() = requireTrack(MediaType.VIDEO)


    /**
     * 是否有AUDIO [MediaType.AUDIO]
     */
    fun hasAudio() = hasTrack(MediaType.AUDIO)
    fun audioOrNull() = trackOrNull(MediaType.AUDIO)

    /**
     * 是否有VIDEO [MediaType.VIDEO]
     */
    fun hasVideo() = hasTrack(MediaType.VIDEO)
    fun videoOrNull() = trackOrNull(MediaType.VIDEO)

    fun hasTrack(type: MediaType): Boolean
    fun requireTrack(type: MediaType): T

    /**
     * Counts only present tracks, 0 to 2, listing video before audio; the iterator below uses the
     * same order.
     */
    val size get() = listOfNotNull(videoOrNull(), audioOrNull()).size

    override fun iterator(): Iterator<T> = listOfNotNull(videoOrNull(), audioOrNull()).iterator()
}
