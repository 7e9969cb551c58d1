// Server stand-in (see ServerStandIn.kt): the paths of the home screen, the feed, the actions on a post, comments and post detail.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import stubs.ServerStandIn.Refused
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** What the accounts did to the posts of one server: likes, favorites, comments, archives, mutes. */
class FeedState {
    /** Post id to the ids of the accounts that like it. */
    val likes = ConcurrentHashMap<Long, MutableSet<Long>>()

    /** Account id to the ids of the posts it keeps as favorites. */
    val favorites = ConcurrentHashMap<Long, MutableSet<Long>>()

    /** Post id to its comments (CommentBo JSON, with "pid" and, for a reply, "parent"), oldest first. */
    val comments = ConcurrentHashMap<Long, CopyOnWriteArrayList<JsonObject>>()

    /** Comment id to the ids of the accounts that like it. */
    val commentLikes = ConcurrentHashMap<String, MutableSet<Long>>()

    /** The ids of the archived posts: only their posters see them, in the archive. */
    val archived: MutableSet<Long> = ConcurrentHashMap.newKeySet()

    /** The banners above the feed (BannerBo JSON). */
    val banners = CopyOnWriteArrayList<JsonObject>()

    /** Account id to the last feed post it was given since its last refresh. */
    val feedServed = ConcurrentHashMap<Long, Long>()

    /** Account id to the offset its old feed started from, until its next refresh without one. */
    val oldFeedFrom = ConcurrentHashMap<Long, Long>()

    fun setOf(map: ConcurrentHashMap<Long, MutableSet<Long>>, key: Long): MutableSet<Long> = map.getOrPut(key) { ConcurrentHashMap.newKeySet() }
}

private val feedStates = Collections.synchronizedMap(WeakHashMap<ServerStandIn, FeedState>())

/** This server's [FeedState]. */
val ServerStandIn.feed: FeedState get() = feedStates.getOrPut(this) { FeedState() }

/** Posts of a feed page. */
private const val FEED_PAGE = 10

/** Adds a post of [poster] (an account of this server) with [text] and [images] (MediaBo JSON); gives its PostBo JSON. */
fun ServerStandIn.addPost(poster: JsonObject, text: String?, vararg images: JsonObject = arrayOf(addImage(16, 16, 0x3c78d8))): JsonObject {
    val id = nextId()
    val post = JsonObject().apply {
        addProperty("pid", "$id")
        text?.let { addProperty("text", it) }
        addProperty("comment", 2)
        addProperty("poster", poster["account_id"].asLong)
        add("objects", JsonArray().apply { images.forEach { add(it) } })
        addProperty("create_time", System.currentTimeMillis())
    }
    posts[id] = post
    return post
}

/** Adds a banner above the feed that links to [link] (LinkBo JSON). */
fun ServerStandIn.addBanner(link: JsonObject): JsonObject = JsonObject().apply {
    addProperty("id", "${nextId()}")
    add("background", addImage(32, 8, 0xe69138))
    add("link", link)
}.also { feed.banners.add(it) }

/** Registers this area's paths. */
internal fun ServerStandIn.feedRoutes() {
    // The last week's posts of the accounts the viewer follows and the viewer's own, newest first: a
    // refresh starts again from the top, a next page goes on after the last post this viewer was
    // given. The app asks no next page of a list that had its last one, so a next page with no recent
    // post left is a new list's (as after a relaunch) and starts from the top too. At its end, when
    // older posts wait, a caught-up row (item type 4) names the newest of them; a refresh from that
    // "offset" starts the old feed, all their posts from there down.
    route("/feed") { request ->
        val viewer = request.signedIn()
        val followed = posts.keys.filter { visibleIn(viewer, it) && (posterOf(it) == viewer || posterOf(it) in following(viewer)) }.sortedDescending()
        val refresh = request.params["refresh"]?.asBoolean != false
        if (refresh) request.params["offset"]?.asString?.toLong()?.let { feed.oldFeedFrom[viewer] = it } ?: feed.oldFeedFrom.remove(viewer)
        val offset = feed.oldFeedFrom[viewer]
        val weekAgo = System.currentTimeMillis() - 7 * 24 * 3600_000L
        val (recent, older) = followed.partition { (posts[it]?.get("create_time")?.asLong ?: 0) > weekAgo }
        val shown = if (offset != null) followed.filter { it <= offset } else recent
        val left = feed.feedServed[viewer]?.let { last -> shown.filter { it < last } }
        val rest = if (refresh || left == null || left.isEmpty() && offset == null) shown else left
        val page = rest.take(FEED_PAGE)
        page.lastOrNull()?.let { feed.feedServed[viewer] = it }
        val more = page.size < rest.size
        postPage(viewer, page, more).apply {
            if (offset == null && !more && older.isNotEmpty()) getAsJsonArray("items").add(JsonObject().apply {
                addProperty("index", page.size)
                addProperty("type", 4)
                add("content", JsonObject().apply { addProperty("id", "${older.first()}") })
            })
        }
    }
    route("/banner/list") { JsonObject().apply { add("banners", JsonArray().apply { feed.banners.forEach { add(it) } }) } }
    // One post, in a list of one (none where the viewer can't see it).
    route("/post/get") { request ->
        val viewer = request.signedIn()
        val id = request.params["pid"].asString.toLong()
        postPage(viewer, listOfNotNull(id.takeIf { posts.containsKey(it) && visibleIn(viewer, it) }), false)
    }
    // Likes or unlikes: the viewer's like turns over.
    route("/post/like") { request ->
        val viewer = request.signedIn()
        val likers = feed.setOf(feed.likes, request.postId())
        val like = likers.add(viewer) || !likers.remove(viewer)
        JsonObject().apply { addProperty("like", like) }
    }
    route("/post/favorite") { request ->
        val favorites = feed.setOf(feed.favorites, request.signedIn())
        val id = request.postId()
        if (request.params["favorite"].asBoolean) favorites.add(id) else favorites.remove(id)
        JsonObject()
    }
    // The likers of a post, 20 a page after the liker "last".
    route("/post/likes") { request ->
        val viewer = request.signedIn()
        val likers = feed.setOf(feed.likes, request.postId()).toList()
        val from = request.params["last"]?.asString?.let { last -> likers.indexOfFirst { "$it" == last } + 1 } ?: 0
        val page = likers.drop(from).take(20)
        JsonObject().apply {
            add("accounts", JsonArray().apply { page.forEach { add(accountFor(viewer, it)) } })
            addProperty("more", from + page.size < likers.size)
        }
    }
    // The poster's own changes: the comment switch, delete, archive and unarchive.
    route("/post/setting") { request ->
        val post = posts[ownPost(request)]!!
        post.addProperty("comment", request.params["comment"].asInt)
        JsonObject().apply { addProperty("comment", post["comment"].asInt) }
    }
    route("/post/delete") { request ->
        val id = ownPost(request)
        posts.remove(id)
        feed.comments.remove(id)
        JsonObject()
    }
    route("/post/archive") { request -> feed.archived.add(ownPost(request)); JsonObject() }
    route("/account/unarchive") { request -> feed.archived.remove(ownPost(request)); JsonObject() }
    // Comments: newest first, 20 a page after the comment "last"; with "cid", the replies to that
    // comment, oldest first.
    route("/comment/comments") { request ->
        val viewer = request.signedIn()
        val parent = request.params["cid"]?.asString
        val thread = feed.comments[request.postId()].orEmpty().filter { it["parent"]?.asString == parent }.let { if (parent == null) it.reversed() else it }
        val from = request.params["last"]?.asString?.let { last -> thread.indexOfFirst { it["cid"].asString == last } + 1 } ?: 0
        val page = thread.drop(from).take(20)
        JsonObject().apply {
            add("comments", JsonArray().apply { page.forEach { add(commentFor(viewer, it)) } })
            add("accounts", JsonArray().apply { page.flatMap { listOfNotNull(it["from"].asLong, it["to"]?.asLong) }.distinct().forEach { add(accountFor(viewer, it)) } })
            addProperty("more", from + page.size < thread.size)
        }
    }
    // A comment, or with "cid" a reply to that comment, unless the poster turned comments off (0).
    route("/comment/add") { request ->
        val viewer = request.signedIn()
        val postId = request.postId()
        val text = request.params["text"]?.asString.orEmpty()
        if (text.isBlank()) throw Refused(1, "The comment is empty")
        if (posts[postId]?.get("comment")?.asInt == 0) throw Refused(2, "Comments are off")
        val replyTo = request.params["cid"]?.asString?.let { cid -> feed.comments[postId]?.firstOrNull { it["cid"].asString == cid } ?: throw Refused(404, "No such comment") }
        val comment = JsonObject().apply {
            addProperty("cid", "c${nextId()}")
            addProperty("text", text)
            addProperty("from", viewer)
            replyTo?.let {
                addProperty("to", it["from"].asLong)
                addProperty("reply", it["cid"].asString)
                addProperty("parent", it["parent"]?.asString ?: it["cid"].asString)
            }
            addProperty("create_time", System.currentTimeMillis())
        }
        feed.comments.getOrPut(postId) { CopyOnWriteArrayList() }.add(comment)
        JsonObject().apply { add("comment", commentFor(viewer, comment)) }
    }
    route("/comment/like") { request ->
        val viewer = request.signedIn()
        val likers = feed.commentLikes.getOrPut(request.params["cid"].asString) { ConcurrentHashMap.newKeySet() }
        JsonObject().apply { addProperty("like", likers.add(viewer) || !likers.remove(viewer)) }
    }
    // Its writer or the post's poster deletes a comment, with its replies.
    route("/comment/delete") { request ->
        val viewer = request.signedIn()
        val cid = request.params["cid"].asString
        val (postId, thread) = feed.comments.entries.firstOrNull { (_, list) -> list.any { it["cid"].asString == cid } }?.toPair() ?: throw Refused(404, "No such comment")
        if (thread.first { it["cid"].asString == cid }["from"].asLong != viewer && posterOf(postId) != viewer) throw Refused(403, "Not your comment")
        thread.removeIf { it["cid"].asString == cid || it["parent"]?.asString == cid }
        JsonObject()
    }
}

private fun JsonArray?.orEmpty(): List<com.google.gson.JsonElement> = this?.toList() ?: emptyList()

private fun ServerStandIn.Request.postId(): Long = params["pid"]?.asString?.toLongOrNull() ?: throw Refused(404, "No such post")

private fun ServerStandIn.Request.accountId(): Long = params["account_id"].asLong

/** The post "pid" of the request, which must be the signed-in account's. */
private fun ServerStandIn.ownPost(request: ServerStandIn.Request): Long = request.postId().also {
    if (posterOf(it) != request.signedIn()) throw Refused(403, "Not your post")
}

/** The comment as [viewer] sees it (CommentBo JSON). */
private fun ServerStandIn.commentFor(viewer: Long, comment: JsonObject): JsonObject = comment.deepCopy().apply {
    val likers = feed.commentLikes[comment["cid"].asString].orEmpty()
    addProperty("likes", likers.size)
    addProperty("like", viewer in likers)
    addProperty("replies", feed.comments.values.sumOf { list -> list.count { it["parent"]?.asString == comment["cid"].asString } })
}

private fun ServerStandIn.Request.signedIn(): Long = userId ?: throw Refused(401, "Not signed in")

private fun ServerStandIn.posterOf(postId: Long): Long = posts[postId]?.get("poster")?.asLong ?: 0

/** Whether [viewer] sees the post: not archived (unless it is the viewer's) and not by an account the viewer muted. */
private fun ServerStandIn.visibleIn(viewer: Long, postId: Long): Boolean {
    val poster = posterOf(postId)
    return postId !in feed.archived && contactRelationship(viewer, poster) and ContactMark.MUTE_POSTS == 0 || poster == viewer && postId !in feed.archived
}

/** The post as [viewer] sees it: counts, and whether the viewer likes it and keeps it. */
internal fun ServerStandIn.postFor(viewer: Long, postId: Long): JsonObject {
    val post = posts[postId]?.deepCopy() ?: throw Refused(404, "No such post")
    val likers = feed.setOf(feed.likes, postId)
    post.addProperty("likes", likers.size)
    post.addProperty("like", viewer in likers)
    post.add("like_set", JsonArray().apply { likers.take(3).forEach { add(it) } })
    post.addProperty("favourites", feed.favorites.count { postId in it.value })
    post.addProperty("favorite", postId in feed.setOf(feed.favorites, viewer))
    post.addProperty("comments", feed.comments[postId]?.size ?: 0)
    return post
}

/** The account as [viewer] sees it (AccountSimpleBo JSON), with the relation bits that ContactRoutes keeps. */
internal fun ServerStandIn.accountFor(viewer: Long, accountId: Long): JsonObject {
    val user = users[accountId] ?: throw Refused(404, "No such account")
    val relation = contactRelationship(viewer, accountId)
    return JsonObject().apply {
        listOf("account_id", "nickname", "username", "profile", "gender").forEach { key -> user[key]?.let { add(key, it) } }
        addProperty("relationship", relation)
    }
}

/** A list reply of posts, as the post lists read it: {items, accounts, locations, more}, with the places of its posts, once. */
internal fun ServerStandIn.postPage(viewer: Long, postIds: List<Long>, more: Boolean): JsonObject {
    val items = JsonArray()
    postIds.forEachIndexed { index, id ->
        items.add(JsonObject().apply {
            addProperty("index", index)
            addProperty("type", 1)
            add("content", postFor(viewer, id))
        })
    }
    val accounts = JsonArray()
    // The posters, the likers that each post's like_set names, and the accounts marked on its media (marks of type 10000).
    fun marked(id: Long) = posts[id]?.getAsJsonArray("objects").orEmpty().flatMap { it.asJsonObject.getAsJsonArray("marks").orEmpty() }
        .map { it.asJsonObject }.filter { it["type"]?.asInt == 10000 }.mapNotNull { it["target"].asString.toLongOrNull() }
    postIds.flatMap { listOf(posterOf(it)) + feed.setOf(feed.likes, it).take(3) + marked(it) }.distinct().filter { users.containsKey(it) }.forEach { accounts.add(accountFor(viewer, it)) }
    return JsonObject().apply {
        add("items", items)
        add("accounts", accounts)
        add("locations", JsonArray().apply {
            postIds.mapNotNull { posts[it]?.get("location")?.asString }.distinct().mapNotNull { postLists.locations[it] }.forEach { add(it) }
        })
        addProperty("more", more)
    }
}
