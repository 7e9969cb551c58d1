// Server stand-in (see ServerStandIn.kt): the paths of the keyboard's, location picking's and web pages' requests, and
// the WeChat cards of posts and accounts.
package stubs

import com.google.gson.JsonElement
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
    // The card that shares a post, or an account, to WeChat: its page, id, title and picture.
    route("/post/mini_program_object") { request ->
        val pid = request.params["pid"].asString
        val post = posts[pid.toLong()] ?: throw Refused(404, "The post is gone")
        miniProgram("post/$pid", pid, post["text"]?.asString.orEmpty(), post["objects"].asJsonArray.firstOrNull() ?: users[post["poster"].asLong]?.get("profile"))
    }
    route("/account/mini_program_object") { request ->
        val id = request.params["account_id"].asLong
        val user = users[id] ?: throw Refused(404, "The account is gone")
        miniProgram("account/$id", "$id", user["nickname"].asString, user["profile"])
    }
}

/** A card for WeChat (MiniProgramBo JSON): the page under this server, the id, the title and the picture's URL. */
private fun ServerStandIn.miniProgram(page: String, id: String, title: String, picture: JsonElement?) = JsonObject().apply {
    addProperty("webpage", "$url/$page")
    addProperty("id", id)
    addProperty("title", title)
    addProperty("thumb", picture?.asJsonObject?.get("url")?.asString.orEmpty())
}
