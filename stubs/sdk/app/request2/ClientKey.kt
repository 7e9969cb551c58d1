// Stand-in for a piece of the socket library that duplex/DuplexConnection, duplex/IoThread,
// app/factory/ClientFactory and app/request2/StreamConfig are written against, which no registry
// serves under these names (named in README.md). The address a client connects to, which keys the
// clients of ClientManager.
package app.request2

data class ClientKey(val host: String, val port: Int)
