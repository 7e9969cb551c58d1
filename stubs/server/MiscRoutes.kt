// Server stand-in (see ServerStandIn.kt): the paths of the keyboard's, location picking's and web pages' requests.
package stubs

import com.google.gson.JsonObject
import stubs.ServerStandIn.Refused
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

private val extensionKeyStates = Collections.synchronizedMap(WeakHashMap<ServerStandIn, ConcurrentHashMap<String, String>>())

/** The keys this server gave to the web pages' extensions: "<account id>/<type>" to the key. */
val ServerStandIn.extensionKeys: ConcurrentHashMap<String, String> get() = extensionKeyStates.getOrPut(this) { ConcurrentHashMap() }

/** Registers this area's paths. */
internal fun ServerStandIn.miscRoutes() {
    // A web page's extension asks for the signed-in account's key of its type, with the page's own
    // token: the first request makes the key, later ones give the same key again.
    route("/extension/key") { request ->
        val userId = request.userId ?: throw Refused(401, "Not signed in")
        val type = request.params["type"]?.takeUnless { it.isJsonNull }?.asString
        if (type.isNullOrEmpty() || request.params["token"]?.takeUnless { it.isJsonNull }?.asString.isNullOrEmpty()) throw Refused(400, "No extension token")
        JsonObject().apply { addProperty("key", extensionKeys.getOrPut("$userId/$type") { UUID.randomUUID().toString() }) }
    }
}
