// Server stand-in (see ServerStandIn.kt): the paths of follow requests, followers and following, close friends, blocks, restrictions, mutes, account search and recommendations.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import stubs.ServerStandIn.Refused
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * The relations one account keeps to others, beside the follows that [ServerStandIn.follows]
 * holds: each a bit of the "relationship" that the app reads.
 */
object ContactMark {
    const val BLOCK = 1
    const val FOLLOW = 2
    const val CLOSE_FRIEND = 4
    const val NOTIFY_POSTS = 8
    const val MUTE_POSTS = 32
    const val RESTRICT = 128
    const val BLOCK_COMMENT = 256
    const val REQUESTED = 1024
}

/** This area's state: the marks each account set on others, the follow requests each received, and dropped recommendations. */
class ContactStandIn {
    /** Account id to the marks it set, by the other account's id (the bits of [ContactMark]). */
    val marks = ConcurrentHashMap<Long, MutableMap<Long, Int>>()

    /** Account id to the ids of the accounts that asked to follow it, oldest first. */
    val requests = ConcurrentHashMap<Long, MutableSet<Long>>()

    /** Account id to the recommendations it dropped. */
    val dropped = ConcurrentHashMap<Long, MutableSet<Long>>()

    /** Account id to its phone number (digits), which address books are matched against. */
    val phones = ConcurrentHashMap<Long, String>()
}

private val contactStandIns: MutableMap<ServerStandIn, ContactStandIn> = Collections.synchronizedMap(WeakHashMap())

/** This server's contact state. */
val ServerStandIn.contacts: ContactStandIn get() = contactStandIns.getOrPut(this) { ContactStandIn() }

/** The marks [viewerId] set on [targetId]. */
fun ServerStandIn.contactMarks(viewerId: Long): MutableMap<Long, Int> = contacts.marks.getOrPut(viewerId) { ConcurrentHashMap() }

/** Sets or clears the [mark] (a [ContactMark] bit) that [viewerId] keeps on [targetId]. */
fun ServerStandIn.contactMark(viewerId: Long, targetId: Long, mark: Int, on: Boolean = true) {
    val marks = contactMarks(viewerId)
    val now = (marks[targetId] ?: 0).let { if (on) it or mark else it and mark.inv() }
    if (now == 0) marks.remove(targetId) else marks[targetId] = now
}

/** The follow requests that [accountId] received. */
fun ServerStandIn.contactRequests(accountId: Long): MutableSet<Long> =
    contacts.requests.getOrPut(accountId) { Collections.synchronizedSet(LinkedHashSet()) }

/** [requesterId] asks to follow [accountId], whose follow-request badge counts it. */
fun ServerStandIn.contactRequest(requesterId: Long, accountId: Long) {
    contactRequests(accountId).add(requesterId)
    pushLink.pushCount(accountId, 2, contactRequests(accountId).size)
}

/** The relationship bits of [viewerId] towards [targetId], as the app reads them. */
fun ServerStandIn.contactRelationship(viewerId: Long?, targetId: Long): Int {
    if (viewerId == null) return 0
    var bits = contactMarks(viewerId)[targetId] ?: 0
    if (targetId in following(viewerId)) bits = bits or ContactMark.FOLLOW
    if (viewerId in contactRequests(targetId)) bits = bits or ContactMark.REQUESTED
    return bits
}

/** [accountId] as a list row (AccountSimpleBo) that [viewerId] sees. */
fun ServerStandIn.contactAccount(viewerId: Long?, accountId: Long): JsonObject =
    chatAccountOf(users.getValue(accountId)).deepCopy().apply {
        remove("token")
        addProperty("relationship", contactRelationship(viewerId, accountId))
    }

/** Registers this area's paths. */
internal fun ServerStandIn.contactRoutes() {
    // The lists: a page of 20 after "last_id", only those whose name holds "keyword" when one is sent.
    contactList("/contact_list/follow_requests") { me, _ -> contactRequests(me).toList() }
    contactList("/contact_list/followers") { me, p -> val of = p.accountOr(me); follows.filterValues { of in it }.keys.sorted() }
    contactList("/contact_list/contacts") { me, p -> following(p.accountOr(me)).sorted() }
    contactList("/contact_list/mutual") { me, p -> val of = p.accountOr(me); following(me).filter { of in following(it) }.sorted() }
    contactList("/contact_list/suggested") { me, p -> contactSuggested(me, p.accountOr(me)) }
    contactList("/contact_list/recommend") { me, _ -> contactRecommended(me) }
    contactList("/contact_list/search") { _, p ->
        if (p.text("keyword").isNullOrBlank()) emptyList() else users.keys.sorted()
    }
    contactList("/contact_list/close_friend") { me, _ -> contactMarked(me, ContactMark.CLOSE_FRIEND) }
    contactList("/contact_list/block") { me, _ -> contactMarked(me, ContactMark.BLOCK) }
    contactList("/contact_list/restrict") { me, _ -> contactMarked(me, ContactMark.RESTRICT) }
    contactList("/contact_list/block_comment") { me, _ -> contactMarked(me, ContactMark.BLOCK_COMMENT) }
    contactList("/contact_list/mute_post") { me, _ -> contactMarked(me, ContactMark.MUTE_POSTS) }
    // The ids the account follows, when they differ from the ones whose checksum the app sent.
    route("/contact_list/followings") { r ->
        val ids = following(r.signedIn()).sorted().joinToString(",", "[", "]")
        JsonObject().apply {
            addProperty("changed", signMd5(ids) != r.params.text("checksum"))
            addProperty("following", ids)
        }
    }

    // Following: a private account is asked first (result 1); any other is followed at once (result 0).
    route("/contact/follow") { r ->
        val me = r.signedIn()
        val target = r.params.target(this)
        if (contactRelationship(target, me) and ContactMark.BLOCK != 0) throw Refused(1, "You can't follow this account")
        val private = signSettings(target)["private"].asBoolean
        if (private) contactRequest(me, target) else following(me).add(target)
        JsonObject().apply {
            addProperty("result", if (private) 1 else 0)
            addProperty("following", contactRelationship(me, target))
        }
    }
    contactChange("/contact/unfollow") { me, target -> following(me).remove(target) }
    contactChange("/contact/cancel_follow_request") { me, target -> contactRequests(target).remove(me) }
    contactChange("/contact/remove_follower") { me, target -> following(target).remove(me) }
    contactChange("/contact/accept_follow_request") { me, target ->
        if (!contactRequests(me).remove(target)) throw Refused(1, "No such follow request")
        following(target).add(me)
        pushLink.pushCount(me, 2, contactRequests(me).size)
    }
    contactChange("/contact/decline_follow_request") { me, target ->
        if (!contactRequests(me).remove(target)) throw Refused(1, "No such follow request")
        pushLink.pushCount(me, 2, contactRequests(me).size)
    }
    // Blocking ends the follows both ways.
    contactChange("/contact/block") { me, target ->
        contactMark(me, target, ContactMark.BLOCK)
        following(me).remove(target)
        following(target).remove(me)
    }
    contactChange("/contact/unblock") { me, target -> contactMark(me, target, ContactMark.BLOCK, false) }
    contactChange("/contact/add_close_friend") { me, target -> contactMark(me, target, ContactMark.CLOSE_FRIEND) }
    contactChange("/contact/remove_close_friend") { me, target -> contactMark(me, target, ContactMark.CLOSE_FRIEND, false) }
    contactChange("/contact/add_notify_post") { me, target -> contactMark(me, target, ContactMark.NOTIFY_POSTS) }
    contactChange("/contact/remove_notify_post") { me, target -> contactMark(me, target, ContactMark.NOTIFY_POSTS, false) }
    contactChange("/contact/add_mute_post") { me, target -> contactMark(me, target, ContactMark.MUTE_POSTS) }
    contactChange("/contact/remove_mute_post") { me, target -> contactMark(me, target, ContactMark.MUTE_POSTS, false) }
    contactChange("/contact/add_restrict") { me, target -> contactMark(me, target, ContactMark.RESTRICT) }
    contactChange("/contact/remove") { me, target -> contactMark(me, target, ContactMark.RESTRICT, false) }
    contactChange("/contact/add_block_comment") { me, target -> contactMark(me, target, ContactMark.BLOCK_COMMENT) }
    contactChange("/contact/remove_block_comment") { me, target -> contactMark(me, target, ContactMark.BLOCK_COMMENT, false) }
    contactChange("/recommend/remove") { me, target -> contacts.dropped.getOrPut(me) { ConcurrentHashMap.newKeySet() }.add(target) }
}

/** Serves a list of accounts that [ids] gives for the signed-in account and the request's params. */
private fun ServerStandIn.contactList(path: String, ids: (Long, JsonObject) -> List<Long>) = route(path) { r ->
    val me = r.signedIn()
    val keyword = r.params.text("keyword")?.lowercase()
    val all = ids(me, r.params).filter { users.containsKey(it) }.filter { id ->
        keyword == null || users.getValue(id).let { keyword in it["nickname"].asString.lowercase() || keyword in it["username"].asString.lowercase() }
    }
    val after = r.params.text("last_id")?.toLong()
    val start = if (after == null) 0 else all.indexOf(after) + 1
    val page = all.drop(start).take(20)
    JsonObject().apply {
        add("accounts", JsonArray().apply { page.forEach { add(contactAccount(me, it)) } })
        addProperty("more", start + page.size < all.size)
    }
}

/** Serves a change that the signed-in account makes to its relation with "account_id". */
private fun ServerStandIn.contactChange(path: String, change: (Long, Long) -> Unit) = route(path) { r ->
    val me = r.signedIn()
    val target = r.params.target(this)
    change(me, target)
    JsonObject().apply { addProperty("relationship", contactRelationship(me, target)) }
}

/** The accounts that [viewerId] marked with [mark], in the order of their ids. */
private fun ServerStandIn.contactMarked(viewerId: Long, mark: Int) = contactMarks(viewerId).filterValues { it and mark != 0 }.keys.sorted()

/** The accounts that those [accountId] follows follow, that [viewerId] doesn't follow yet. */
private fun ServerStandIn.contactSuggested(viewerId: Long, accountId: Long): List<Long> =
    (following(accountId) + following(accountId).flatMap { following(it) }).distinct()
        .filter { it != viewerId && it != accountId && it !in following(viewerId) }

/**
 * Recommendations for [viewerId]: the accounts whose phone numbers its uploaded address book holds,
 * then its suggestions; none that it follows or dropped.
 */
private fun ServerStandIn.contactRecommended(viewerId: Long): List<Long> {
    val book = sign.addressBooks[viewerId]?.mapNotNull { entry -> entry.asJsonObject["number"]?.asString?.filter(Char::isDigit)?.takeIf { it.length >= 5 } }.orEmpty()
    val known = contacts.phones.filter { (_, phone) -> book.any { it.endsWith(phone) || phone.endsWith(it) } }.keys.sorted()
    val dropped = contacts.dropped[viewerId].orEmpty()
    return (known + contactSuggested(viewerId, viewerId)).distinct()
        .filter { it != viewerId && it !in following(viewerId) && it !in dropped }
}

private fun ServerStandIn.Request.signedIn(): Long = userId ?: throw Refused(401, "Not signed in")

private fun JsonObject.text(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

private fun JsonObject.accountOr(me: Long): Long = text("account_id")?.toLong() ?: me

private fun JsonObject.target(server: ServerStandIn): Long =
    text("account_id")?.toLong()?.takeIf { server.users.containsKey(it) } ?: throw Refused(1, "No such account")
