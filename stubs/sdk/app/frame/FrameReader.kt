// Stand-in for a piece of the socket library that duplex/DuplexConnection, duplex/IoThread,
// app/factory/ClientFactory and app/request2/StreamConfig are written against, which no registry
// serves under these names (named in README.md). Reads one frame from a stream.
package app.frame

import codec.Codec
import java.io.DataInputStream
import java.io.InputStream
import java.nio.ByteOrder

object FrameReader {
    /** One frame as it came: its header and its body. */
    class Frame(val header: ByteArray, val body: ByteArray)

    /** Reads a frame of [codec] from [input]; an end of the stream throws EOFException. */
    fun read(input: InputStream, codec: Codec, order: ByteOrder): Frame {
        val data = DataInputStream(input)
        val header = ByteArray(codec.getHeaderLength()).also { data.readFully(it) }
        val body = ByteArray(codec.getBodyLength(header, order)).also { data.readFully(it) }
        return Frame(header, body)
    }
}
