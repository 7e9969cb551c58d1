// Stand-in for a piece of the socket library that duplex/DuplexConnection, duplex/IoThread,
// app/factory/ClientFactory and app/request2/StreamConfig are written against, which no registry
// serves under these names (named in README.md). A frame format: a fixed-length header that gives the
// length of the body after it.
package codec

import java.nio.ByteOrder

interface Codec {
    fun getHeaderLength(): Int

    /** The length of the body that follows [header], read in [order]. */
    fun getBodyLength(header: ByteArray, order: ByteOrder): Int

    /** [body] as one frame: its header, then itself. */
    fun encode(body: ByteArray, order: ByteOrder): ByteArray
}
