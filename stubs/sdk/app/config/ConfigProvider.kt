// Stand-in for a piece of the socket library that duplex/DuplexConnection, duplex/IoThread,
// app/factory/ClientFactory and app/request2/StreamConfig are written against, which no registry
// serves under these names (named in README.md). The type of a client's options.
package app.config

interface ConfigProvider
