// Stand-in for a piece of the socket library that duplex/DuplexConnection, duplex/IoThread,
// app/factory/ClientFactory and app/request2/StreamConfig are written against, which no registry
// serves under these names (named in README.md). A write task writes one queued frame each time it runs, waiting
// for one when the queue is empty.
package task

import java.io.OutputStream
import java.util.concurrent.LinkedBlockingQueue
import popup.KeyPopup

class WriteTask {
    @JvmField
    var output: OutputStream? = null

    @JvmField
    var listener: KeyPopup? = null

    /** Frames waiting to be written, in order. */
    @JvmField
    val queue = LinkedBlockingQueue<ByteArray>()

    fun execute() {
        val frame = queue.take()
        output!!.write(frame)
        output!!.flush()
    }
}
