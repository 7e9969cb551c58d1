// Server stand-in (see ServerStandIn.kt): the paths of the profile, settings, security, credentials, the member centre, nearby people and visitors.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** The profile state that the stand-in keeps beside its accounts. */
class ProfileStandIn {
    /** Follow requests to private accounts: user id to the ids of the accounts it asked to follow. */
    val followRequests = ConcurrentHashMap<Long, MutableSet<Long>>()

    /** The accounts whose posts each user muted. */
    val mutedPosts = ConcurrentHashMap<Long, MutableSet<Long>>()

    /** The accounts whose posts each user is notified of. */
    val notifiedPosts = ConcurrentHashMap<Long, MutableSet<Long>>()

    /** The regions that addresses are picked from (AddressItemBo JSON, with their "items"). */
    val addresses = CopyOnWriteArrayList<JsonObject>()

    /** The accounts that each user restricted. */
    val restricted = ConcurrentHashMap<Long, MutableSet<Long>>()
}

private val profileStandIns: MutableMap<ServerStandIn, ProfileStandIn> = Collections.synchronizedMap(WeakHashMap())

/** This server's profile state. */
val ServerStandIn.profile: ProfileStandIn get() = profileStandIns.getOrPut(this) { ProfileStandIn() }

private fun ServerStandIn.requestsOf(id: Long) = profile.followRequests.getOrPut(id) { ConcurrentHashMap.newKeySet() }

private fun setOf(map: ConcurrentHashMap<Long, MutableSet<Long>>, id: Long) = map.getOrPut(id) { ConcurrentHashMap.newKeySet() }

/**
 * [user] as [viewer] sees it on a profile: the counts, whether it is private, and the relation
 * bits (2 following, 1024 a follow request sent).
 */
fun ServerStandIn.profileOf(viewer: Long?, user: JsonObject): JsonObject = user.deepCopy().apply {
    val id = user["account_id"].asLong
    val following = viewer != null && id in following(viewer)
    val requested = viewer != null && id in requestsOf(viewer)
    addProperty("following", following(id).size)
    addProperty("follower", follows.count { (_, followed) -> id in followed })
    addProperty("private", signSettings(id)["private"].asBoolean)
    val muted = viewer != null && id in setOf(profile.mutedPosts, viewer)
    val notified = viewer != null && id in setOf(profile.notifiedPosts, viewer)
    val restricted = viewer != null && id in setOf(profile.restricted, viewer)
    addProperty("relationship", (if (following) 2 else 0) or (if (requested) 1024 else 0) or (if (muted) 32 else 0) or
        (if (notified) 8 else 0) or (if (restricted) 128 else 0))
    addProperty("sent_follow_request", requested)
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
        if (key == "profile" || key == "cover") {
            // A picture is set by its upload's key: the account keeps it as MediaRef JSON, and the reply gives that JSON.
            val picture = JsonObject().apply { add("url", value); add("info", JsonObject()) }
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
    // The accounts I follow, when they differ from the list whose checksum (md5 of its sorted JSON) I hold.
    route("/contact_list/followings") { r ->
        val id = r.userId ?: throw ServerStandIn.Refused(1, "Not signed in")
        val list = JsonArray().apply { following(id).sorted().forEach { add(it) } }.toString()
        JsonObject().apply { addProperty("changed", signMd5(list) != r.params["checksum"]?.asString); addProperty("following", list) }
    }
    // A follow: at once, or as a request ("result" 1) to a private account.
    route("/contact/follow") { r ->
        val (me, id) = profileTarget(r)
        val private = signSettings(id)["private"].asBoolean
        if (private) requestsOf(me).add(id) else following(me).add(id)
        JsonObject().apply { addProperty("result", if (private) 1 else 0); addProperty("following", if (private) 1024 else 2) }
    }
    route("/contact/cancel_follow_request") { r ->
        val (me, id) = profileTarget(r)
        requestsOf(me).remove(id)
        JsonObject().apply { addProperty("result", 0); addProperty("following", 0) }
    }
    route("/contact/add_mute_post", profileMark(profile.mutedPosts, true))
    route("/contact/remove_mute_post", profileMark(profile.mutedPosts, false))
    route("/contact/add_notify_post", profileMark(profile.notifiedPosts, true))
    route("/contact/remove_notify_post", profileMark(profile.notifiedPosts, false))
    route("/contact/add_restrict", profileMark(profile.restricted, true))
    route("/contact/unfollow") { r ->
        val (me, id) = profileTarget(r)
        following(me).remove(id)
        JsonObject().apply { addProperty("result", 0); addProperty("following", 0) }
    }
}

/** The signed-in caller and the existing account that the request names. */
/** Adds (or with [add] false removes) the request's account in the caller's set of [map]. */
private fun ServerStandIn.profileMark(map: ConcurrentHashMap<Long, MutableSet<Long>>, add: Boolean): (ServerStandIn.Request) -> JsonObject = { r ->
    val (me, id) = profileTarget(r)
    if (add) setOf(map, me).add(id) else setOf(map, me).remove(id)
    JsonObject().apply { addProperty("result", 0) }
}

private fun ServerStandIn.profileTarget(r: ServerStandIn.Request): Pair<Long, Long> {
    val me = r.userId ?: throw ServerStandIn.Refused(1, "Not signed in")
    val id = r.params["account_id"].asLong
    if (!users.containsKey(id)) throw ServerStandIn.Refused(1, "No such account")
    return me to id
}
