// Server stand-in (see ServerStandIn.kt): the paths of the profile, settings, security, credentials, the member centre, nearby people and visitors.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** The profile state that the stand-in keeps beside its accounts. */
class ProfileStandIn {
    /** The regions that addresses are picked from (AddressItemBo JSON, with their "items"). */
    val addresses = CopyOnWriteArrayList<JsonObject>()

    /** The profile keys that the server no longer lets their account change, each with the reason it gives. */
    val locked = java.util.concurrent.ConcurrentHashMap<String, String>()
}

private val profileStandIns: MutableMap<ServerStandIn, ProfileStandIn> = Collections.synchronizedMap(WeakHashMap())

/** This server's profile state. */
val ServerStandIn.profile: ProfileStandIn get() = profileStandIns.getOrPut(this) { ProfileStandIn() }

/**
 * [user] as [viewer] sees it on a profile: the counts, whether it is private, and the relation
 * bits (2 following, 1024 a follow request sent).
 */
fun ServerStandIn.profileOf(viewer: Long?, user: JsonObject): JsonObject = user.deepCopy().apply {
    val id = user["account_id"].asLong
    val relationship = contactRelationship(viewer, id)
    addProperty("following", following(id).size)
    addProperty("follower", follows.count { (_, followed) -> id in followed })
    addProperty("private", signSettings(id)["private"].asBoolean)
    addProperty("relationship", relationship)
    addProperty("sent_follow_request", relationship and ContactMark.REQUESTED != 0)
}

/** Registers this area's paths. */
internal fun ServerStandIn.profileRoutes() {
    // The signed-in account with its settings and counts (SessionMutationRequest()).
    route("/account/info") { r ->
        val id = r.userId ?: throw ServerStandIn.Refused(1, "Not signed in")
        JsonObject().apply {
            addProperty("account_id", id)
            addProperty("following", following(id).size)
            addProperty("follower", follows.count { (_, followed) -> id in followed })
            addProperty("guest", 0)
            add("account", users.getValue(id))
            add("account_setting", signSettings(id))
        }
    }
    // An edit of my profile: the value is kept on my account and echoed; an unset removes it.
    route("/setting/info_set") { r ->
        val id = r.userId ?: throw ServerStandIn.Refused(1, "Not signed in")
        val key = r.params["key"].asString
        val value = r.params["value"]
        if (key == "nickname" && value.asString.isBlank()) {
            return@route JsonObject().apply { addProperty("result", 1); addProperty("error_message", "A nickname can't be empty") }
        }
        profile.locked[key]?.let { reason -> return@route JsonObject().apply { addProperty("result", 1); addProperty("error_message", reason) } }
        if (key == "profile" || key == "cover") {
            // A picture is set by its upload's group id: the account keeps the uploaded object's media JSON, and the reply gives that JSON.
            val picture = uploadedMedia(value.asString).firstOrNull() ?: throw ServerStandIn.Refused(1, "Upload not finished")
            users.getValue(id).add(key, picture)
            return@route JsonObject().apply { addProperty("result", 0); addProperty("value", picture.toString()) }
        }
        users.getValue(id).add(key, value)
        JsonObject().apply { addProperty("result", 0); add("value", value) }
    }
    route("/setting/info_unset") { r ->
        val id = r.userId ?: throw ServerStandIn.Refused(1, "Not signed in")
        users.getValue(id).remove(r.params["key"].asString)
        JsonObject().apply { addProperty("result", 0) }
    }
    route("/common/addresses") {
        JsonObject().apply { add("items", JsonArray().apply { profile.addresses.forEach { add(it) } }); addProperty("more", false) }
    }
}
