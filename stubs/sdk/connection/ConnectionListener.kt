// Stand-in for a piece of the socket library that duplex/DuplexConnection, duplex/IoThread,
// app/factory/ClientFactory and app/request2/StreamConfig are written against, which no registry
// serves under these names (named in README.md). What a connection's threads report: "action_read_thread_start",
// "action_write_thread_start", and "action_read_thread_shutdown" / "action_write_thread_shutdown"
// with the failure that ended them (null for a requested stop).
package connection

interface ConnectionListener {
    fun onAction(action: String, cause: Exception?)
}
