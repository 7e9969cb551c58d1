// Stand-in for a piece of the socket library that duplex/DuplexConnection, duplex/IoThread,
// app/factory/ClientFactory and app/request2/StreamConfig are written against, which no registry
// serves under these names (named in README.md).
package task

import app.frame.FrameReader

class DefaultReadTask : ReadTask() {
    override fun execute() {
        val options = protocol!!
        val frame = FrameReader.read(input!!, options.codec, options.inputByteOrder)
        options.listener?.onFrame(frame)
    }
}
