// Server stand-in (see ServerStandIn.kt): the paths of the profile, settings, security, credentials, the member centre, nearby people and visitors.
package stubs

import com.google.gson.JsonObject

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
        users.getValue(id).add(key, value)
        JsonObject().apply { addProperty("result", 0); add("value", value) }
    }
    route("/setting/info_unset") { r ->
        val id = r.userId ?: throw ServerStandIn.Refused(1, "Not signed in")
        users.getValue(id).remove(r.params["key"].asString)
        JsonObject().apply { addProperty("result", 0) }
    }
}
