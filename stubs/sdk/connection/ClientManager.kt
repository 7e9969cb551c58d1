// Stand-in for a piece of the socket library that duplex/DuplexConnection, duplex/IoThread,
// app/factory/ClientFactory and app/request2/StreamConfig are written against, which no registry
// serves under these names (named in README.md). Keeps one client for each address.
package connection

import app.request2.ClientKey
import app.request2.StreamConfig
import client.Client
import java.util.concurrent.ConcurrentHashMap

class ClientManager {
    @JvmField
    val clients = ConcurrentHashMap<ClientKey, Client>()

    /** A new client for [key] with [config]; the client it replaces is disconnected. */
    fun createClient(key: ClientKey, config: StreamConfig): Client {
        val client = Client(key, config)
        clients.put(key, client)?.disconnect()
        return client
    }

    object Instances {
        @JvmField
        val INSTANCE = ClientManager()
    }
}
