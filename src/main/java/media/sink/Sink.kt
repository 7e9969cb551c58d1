package media.sink

import android.media.MediaCodec
import android.media.MediaFormat
import app.media2.MediaType
import app.media2.TrackStatus
import java.nio.ByteBuffer

/** Where a transcode writes its encoded tracks, such as a muxed file. */
interface Sink {
    fun write(type: MediaType, buffer: ByteBuffer?, bufferInfo: MediaCodec.BufferInfo)
    fun setTrackStatus(type: MediaType, status: TrackStatus)
    fun setRotation(rotation: Int)
    fun setLocation(latitude: Double, longitude: Double)
    fun setFormat(type: MediaType, format: MediaFormat)
    fun release()
    fun stop()
}
