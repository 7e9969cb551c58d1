/*
 * Source decorator that passes every call through to the wrapped source, except that it reports
 * the source as ended as soon as the forceEnd predicate returns true. This lets a caller stop
 * reading early without changing the underlying source.
 */
package media.transcoder

import android.media.MediaFormat
import app.media2.MediaType
import media.source.Source

class ConditionalEndSource(
    private val source: Source,
    private val forceEnd: () -> Boolean
) : Source {

    /**
     * The predicate is checked on every read, so the source can flip to ended at any time even
     * though the wrapped source still has data.
     */
    override val isEnded get() = forceEnd() || source.isEnded

    override val isInitialized: Boolean
        get() = source.isInitialized

    override val location: DoubleArray?
        get() = source.location

    override fun getFormat(type: MediaType): MediaFormat? {
        return source.getFormat(type)
    }

    override fun isTrackAvailable(type: MediaType): Boolean {
        return source.isTrackAvailable(type)
    }

    override fun reset() {
        source.reset()
    }

    override fun write(chunk: Source.Chunk) {
        source.write(chunk)
    }

    override fun trackCount(): Int {
        return source.trackCount()
    }

    override fun currentTimeUs(): Long {
        return source.currentTimeUs()
    }

    override fun timeUs(): Long {
        return source.timeUs()
    }

    override fun seekTo(timeUs: Long): Long {
        return source.seekTo(timeUs)
    }

    override fun start() {
        return source.start()
    }

    override fun selectTrack(type: MediaType) {
        return source.selectTrack(type)
    }

    override fun unselectTrack(type: MediaType) {
        return source.unselectTrack(type)
    }

}
