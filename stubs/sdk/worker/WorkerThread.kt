// Stand-in for a piece of the socket library that duplex/DuplexConnection, duplex/IoThread,
// app/factory/ClientFactory and app/request2/StreamConfig are written against, which no registry
// serves under these names (named in README.md). One thread that runs onStart, then onRun over and over until
// it throws or onFinished stops it, then onShutdown with the cause.
package worker

import error.ShutdownException

abstract class WorkerThread(private val name: String) {
    private var thread: Thread? = null

    @Volatile
    private var finished: Exception? = null

    fun start() {
        thread = Thread({ loop() }, name).apply {
            isDaemon = true
            start()
        }
    }

    private fun loop() {
        var cause: Exception? = null
        try {
            onStart()
            while (finished == null) onRun()
        } catch (e: Exception) {
            cause = e
        }
        onShutdown(finished ?: cause)
    }

    open fun onStart() {}

    abstract fun onRun()

    open fun onShutdown(cause: Exception?) {}

    /** Stops the loop with [e] as the cause it reports; null is a requested stop. */
    open fun onFinished(e: Exception?) {
        finished = e ?: ShutdownException()
        thread?.interrupt()
    }
}
