// Stand-in for a piece of the socket library that duplex/DuplexConnection, duplex/IoThread,
// app/factory/ClientFactory and app/request2/StreamConfig are written against, which no registry
// serves under these names (named in README.md). The cause a worker thread is stopped with when its stop was
// asked for rather than forced by a failure.
package error

class ShutdownException : Exception("shut down")
