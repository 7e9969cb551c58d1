// Stand-in for a piece of the socket library that duplex/DuplexConnection, duplex/IoThread,
// app/factory/ClientFactory and app/request2/StreamConfig are written against, which no registry
// serves under these names (named in README.md). The default frame format: a 4-byte length, then that
// many bytes.
package policy

import app.codec.Codec
import java.nio.ByteBuffer
import java.nio.ByteOrder

class RetryPolicy : Codec {
    override fun getHeaderLength() = 4

    override fun getBodyLength(header: ByteArray, order: ByteOrder) = ByteBuffer.wrap(header).order(order).int

    override fun encode(body: ByteArray, order: ByteOrder): ByteArray =
        ByteBuffer.allocate(4 + body.size).order(order).putInt(body.size).put(body).array()
}
