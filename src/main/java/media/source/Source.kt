package media.source

import android.media.MediaFormat
import app.media2.MediaType
import java.nio.ByteBuffer

/** Where a transcode reads its tracks from: their formats, and their samples one chunk at a time. */
interface Source {
    val isEnded: Boolean
    val isInitialized: Boolean
    /** Latitude and longitude, when the media has them. */
    val location: DoubleArray?

    fun getFormat(type: MediaType): MediaFormat?
    fun isTrackAvailable(type: MediaType): Boolean
    fun reset()
    /** Fills [chunk] with the next sample of the selected track. */
    fun write(chunk: Chunk)
    fun trackCount(): Int
    fun currentTimeUs(): Long
    fun timeUs(): Long
    fun seekTo(timeUs: Long): Long
    fun start()
    fun selectTrack(type: MediaType)
    fun unselectTrack(type: MediaType)

    /** One sample read from a source. */
    class Chunk {
        lateinit var buffer: ByteBuffer
        var keyframe = false
        var timeUs = 0L
    }
}
