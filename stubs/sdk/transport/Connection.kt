// Stand-in for a piece of the socket library that duplex/DuplexConnection, duplex/IoThread,
// app/factory/ClientFactory and app/request2/StreamConfig are written against, which no registry
// serves under these names (named in README.md). A connection that its owner can shut down.
package transport

interface Connection<C> {
    fun shutdown(cause: Exception?)
}
