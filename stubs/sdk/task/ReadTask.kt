// Stand-in for a piece of the socket library that duplex/DuplexConnection, duplex/IoThread,
// app/factory/ClientFactory and app/request2/StreamConfig are written against, which no registry
// serves under these names (named in README.md). A read task reads one frame of its connection's options
// each time it runs and hands it to their frame listener.
package task

import app.request2.StreamConfig
import java.io.InputStream
import popup.KeyPopup

abstract class ReadTask {
    @JvmField
    var input: InputStream? = null

    @JvmField
    var listener: KeyPopup? = null

    /** The connection's options: their codec, byte order and frame listener. */
    @JvmField
    var protocol: StreamConfig? = null

    abstract fun execute()
}
