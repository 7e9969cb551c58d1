/*
 * Returns a client for a key from the shared ClientManager. When the manager has no client for the
 * key yet, it builds a StreamConfig with fixed defaults and creates one from that. When a client
 * already exists, it calls createClient again with that client's own config, so both paths end in
 * a createClient call.
 */
package app.factory;

import java.nio.ByteOrder;

import app.request2.ClientKey;
import app.request2.StreamConfig;

import client.Client;
import client.Interceptor;

import connection.ClientManager;

import policy.RetryPolicy;

public class ClientFactory {

    /**
     * Shared by every getClient call; it is public and static, so callers can swap in another
     * manager.
     */
    public static ClientManager clientManager = ClientManager.Instances.INSTANCE;

    public static Client getClient(ClientKey key) {
        ClientManager manager = clientManager;
        Client client = manager.clients.get(key);
        if (client == null) {
            StreamConfig config = new StreamConfig();
            config.timeoutNanos = 5000L;
            config.mode = StreamConfig.Mode.DUPLEX;
            config.codec = new RetryPolicy();
            config.writeBufferSize = 5;
            config.readBufferSize = 3;
            config.packetSize = 100;
            config.queueDepth = 50;
            config.inputByteOrder = config.outputByteOrder = ByteOrder.BIG_ENDIAN;
            config.active = true;
            config.retryCount = 5;
            config.filter = new Interceptor();
            config.closed = true;
            config.listener = null;
            client = manager.createClient(key, config);
        } else {
            // An existing client's config is reused as is, so the defaults above apply only to a
            // key's first client.
            client = manager.createClient(key, client.getConfig());
        }
        return client;
    }
}
