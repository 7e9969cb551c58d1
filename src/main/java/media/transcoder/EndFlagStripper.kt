/*
 * Sink decorator that passes all calls through to the wrapped sink. While forceEnd returns true,
 * it clears the end-of-stream flag from written buffers and drops buffers left with no data and no
 * flags. The end of stream can then be signalled separately from the data that is forwarded.
 */
package media.transcoder

import android.media.MediaCodec
import android.media.MediaFormat
import app.media2.MediaType
import app.media2.TrackStatus
import media.sink.Sink
import java.nio.ByteBuffer

class EndFlagStripper(
    private val sink: Sink,
    private val forceEnd: () -> Boolean
) : Sink {
    /**
     * A single reused instance holds the rewritten metadata, so the caller's BufferInfo is never
     * modified.
     */
    private val bufferInfo = MediaCodec.BufferInfo()

    override fun write(
        type: MediaType,
        buffer: ByteBuffer?,
        bufferInfo: MediaCodec.BufferInfo
    ) {
        if (forceEnd()) {// 去掉结束标志，丢弃空的buffer
            // Example: a buffer with size 0 whose only flag is end-of-stream ends up with flags 0
            // and is dropped; a buffer with 100 bytes and end-of-stream is forwarded with the flag
            // cleared.
            val flags = bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM.inv()
            val size = bufferInfo.size
            if (size > 0 || flags != 0) {
                this.bufferInfo.set(bufferInfo.offset, size, bufferInfo.presentationTimeUs, flags)
                sink.write(type, buffer, this.bufferInfo)
            }
        } else {
            sink.write(type, buffer, bufferInfo)
        }
    }

    override fun setTrackStatus(type: MediaType, status: TrackStatus) {
        sink.setTrackStatus(type, status)
    }

    override fun setRotation(rotation: Int) {
        sink.setRotation(rotation)
    }

    override fun setLocation(latitude: Double, longitude: Double) {
        sink.setLocation(latitude, longitude)
    }

    override fun setFormat(type: MediaType, format: MediaFormat) {
        sink.setFormat(type, format)
    }

    override fun release() {
        sink.release()
    }

    override fun stop() {
        sink.stop()
    }

}
