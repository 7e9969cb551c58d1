// Stand-in for a piece of the socket library that duplex/DuplexConnection, duplex/IoThread,
// app/factory/ClientFactory and app/request2/StreamConfig are written against, which no registry
// serves under these names (named in README.md). A client opens one socket to its address and runs
// a DuplexConnection on it: a read thread that hands each frame to the options' frame listener and
// a write thread that writes what send queues. It ends when either thread ends.
package client

import app.request2.ClientKey
import app.request2.StreamConfig
import connection.ConnectionListener
import duplex.DuplexConnection
import duplex.IoThread
import error.ShutdownException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.CountDownLatch
import popup.KeyPopup

class Client(val key: ClientKey, val config: StreamConfig) : KeyPopup, ConnectionListener {
    private val socket = Socket()
    private var connection: DuplexConnection? = null
    private val ended = CountDownLatch(1)

    @Volatile
    private var cause: Exception? = null

    /** Connects within the options' timeout (5000, read as milliseconds) and starts both threads. */
    fun connect() {
        socket.connect(InetSocketAddress(key.host, key.port), config.timeoutNanos.toInt())
        val connection = DuplexConnection(socket.getInputStream(), socket.getOutputStream(), config, this)
        connection.reader.protocol = config
        connection.readThread = IoThread(connection.reader, this)
        connection.writeThread = IoThread(connection.writer, this)
        this.connection = connection
        connection.readThread.start()
        connection.writeThread.start()
    }

    /** Queues [body] as one frame of the options' codec. */
    fun send(body: ByteArray) {
        connection?.writer?.queue?.put(config.codec.encode(body, config.outputByteOrder))
    }

    /** Waits until the connection ends; gives the failure that ended it, null for a requested stop. */
    fun awaitClose(): Exception? {
        ended.await()
        return cause
    }

    fun disconnect() = end(null)

    override fun onAction(action: String, cause: Exception?) {
        if (action.endsWith("_shutdown")) end(cause)
    }

    @Synchronized
    private fun end(cause: Exception?) {
        if (ended.count == 0L) return
        this.cause = cause
        ended.countDown()
        connection?.shutdown(cause ?: ShutdownException())
        socket.close()
    }
}
