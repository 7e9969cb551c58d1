// Server stand-in (see ServerStandIn.kt): the paths of the post lists: my and someone's posts, marked posts, favorites, the archive, location and topic pages, discovery and topic search.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import stubs.ServerStandIn.Refused
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/** The places, topics and reported locations of one server. */
class PostListState {
    /** Places by location id, as the LocationBo JSON that the app reads. */
    val locations = ConcurrentHashMap<String, JsonObject>()

    /** Account id to the last location it uploaded: longitude, latitude. */
    val uploadedLocations = ConcurrentHashMap<Long, Pair<Double, Double>>()

    /** Topics by topic id, as TopicBo JSON less the viewer's fields; a post is in a topic whose "# title #" its text holds, as the app writes a picked topic. */
    val topics = ConcurrentHashMap<String, JsonObject>()

    /** Post id to how often it was shown, which its poster's statistics give. */
    val views = ConcurrentHashMap<Long, Int>()

    /** Topic id to the ids of the accounts that follow it. */
    val topicFollowers = ConcurrentHashMap<String, MutableSet<Long>>()

    /**
     * Post id and marked account id to the state the account gave the mark: 1 shown on its profile,
     * 3 hidden. A mark with no state waits for review if the account approves marks manually, else it shows.
     */
    val markStates = ConcurrentHashMap<Pair<Long, Long>, Int>()
}

private val postListStates = Collections.synchronizedMap(WeakHashMap<ServerStandIn, PostListState>())

/** This server's [PostListState]. */
val ServerStandIn.postLists: PostListState get() = postListStates.getOrPut(this) { PostListState() }

/** Posts of a grid page. */
private const val GRID_PAGE = 9

/** Adds a place named [name] at [longitude], [latitude] and [address], of the map's place [poi]; gives its LocationBo JSON. */
fun ServerStandIn.addLocation(name: String, longitude: Double, latitude: Double, address: String = "$name Street", poi: String = name): JsonObject = JsonObject().apply {
    addProperty("lid", "L${nextId()}")
    addProperty("map", 1)
    addProperty("poi", poi)
    addProperty("long", longitude)
    addProperty("lat", latitude)
    addProperty("name", name)
    addProperty("address", address)
    addProperty("zoom", 15)
}.also { postLists.locations[it["lid"].asString] = it }

/** Adds a topic titled [title]; a popular topic has a web [page] as its header. Gives its JSON. */
fun ServerStandIn.addTopic(title: String, page: String? = null): JsonObject = JsonObject().apply {
    addProperty("tid", "t${nextId()}")
    addProperty("title", title)
    page?.let { addProperty("page", it) }
}.also { postLists.topics[it["tid"].asString] = it }

/** Adds an image (as [ServerStandIn.addImage]) that marks [accounts], each at the middle of the image. */
fun ServerStandIn.addMarkedImage(vararg accounts: JsonObject): JsonObject = addImage(16, 16, 0x6aa84f).apply {
    add("marks", JsonArray().apply {
        accounts.forEach { account ->
            add(JsonObject().apply {
                addProperty("mid", "m${nextId()}")
                add("position", JsonObject().apply { addProperty("x", 2048); addProperty("y", 2048) })
                addProperty("type", 10000)
                addProperty("target", account["account_id"].asString)
            })
        }
    })
}

/** Registers this area's paths. */
internal fun ServerStandIn.postListRoutes() {
    // Discovery: the others' posts, nearest to the given point first (posts with no place last),
    // then newest; "page" counts from 1.
    route("/recommend") { request ->
        val viewer = request.signedIn()
        val longitude = request.params["longitude"]?.asDouble
        val latitude = request.params["latitude"]?.asDouble
        val shown = shownPosts(viewer).filter { posterOf(it) != viewer }
            .sortedWith(compareBy<Long> { distanceOf(it, longitude, latitude) }.thenByDescending { it })
        pageOf(viewer, shown, request.params["page"]?.asInt ?: 1)
    }
    // The posts like one: by the same poster or at the same place, newest first.
    route("/recommend/similar") { request ->
        val viewer = request.signedIn()
        val anchor = request.params["pid"].asLong
        val post = posts[anchor] ?: throw Refused(404, "No such post")
        val place = post["location"]?.asString
        val shown = shownPosts(viewer).filter { id ->
            id != anchor && (posterOf(id) == posterOf(anchor) || place != null && posts[id]?.get("location")?.asString == place)
        }.sortedDescending()
        pageOf(viewer, shown, request.params["page"]?.asInt ?: 1)
    }
    // My posts, or an account's, newest first, after "last"; and how often each of mine was shown.
    route("/post/mine") { request ->
        val viewer = request.signedIn()
        after(viewer, shownPosts(viewer).filter { posterOf(it) == viewer }, request)
    }
    route("/post/account") { request ->
        val viewer = request.signedIn()
        val account = request.params["account_id"].asLong
        if (!users.containsKey(account)) throw Refused(404, "No such account")
        after(viewer, shownPosts(viewer).filter { posterOf(it) == account }, request)
    }
    route("/post/statistics") { request ->
        val viewer = request.signedIn()
        JsonObject().apply {
            add("shows", JsonObject().apply {
                posts.filterValues { it["poster"].asLong == viewer }.keys.forEach { addProperty("$it", postLists.views[it] ?: 0) }
            })
        }
    }
    // My archived posts, and my favorites (those I may still see), newest first, after "last"; and removing favorites.
    route("/post/archived") { request ->
        val viewer = request.signedIn()
        after(viewer, feed.archived.filter { posterOf(it) == viewer }, request)
    }
    route("/account/favorites") { request ->
        val viewer = request.signedIn()
        after(viewer, shownPosts(viewer).filter { it in feed.setOf(feed.favorites, viewer) }, request)
    }
    route("/account/favorites_delete") { request ->
        val pids = request.params["pids"]?.asJsonArray?.map { it.asLong }.orEmpty()
        if (pids.isEmpty()) throw Refused(400, "No posts")
        feed.setOf(feed.favorites, request.signedIn()).removeAll(pids.toSet())
        JsonObject()
    }
    // The posts at a place, newest first, after "last".
    route("/post/location") { request ->
        val viewer = request.signedIn()
        val place = request.params["location_id"].asString
        after(viewer, shownPosts(viewer).filter { posts[it]?.get("location")?.asString == place }, request)
    }
    // Topics: the hot ones (most posts first), a search by keyword, a topic's posts and following it.
    route("/topic/hot") { request ->
        val viewer = request.signedIn()
        topicsReply(viewer, postLists.topics.keys.sortedByDescending { topicPosts(viewer, it).size })
    }
    route("/topic/search") { request ->
        val viewer = request.signedIn()
        val keyword = request.params["keyword"]?.asString.orEmpty().trim()
        if (keyword.isEmpty()) throw Refused(400, "No keyword")
        topicsReply(viewer, postLists.topics.filterValues { it["title"].asString.contains(keyword, ignoreCase = true) }.keys.sorted())
    }
    route("/topic/posts") { request ->
        val viewer = request.signedIn()
        val tid = request.params["tid"].asString
        if (!postLists.topics.containsKey(tid)) throw Refused(404, "No such topic")
        after(viewer, topicPosts(viewer, tid), request).apply { add("topic", topicFor(viewer, tid)) }
    }
    route("/topic/follow") { request ->
        val viewer = request.signedIn()
        val tid = request.params["tid"].asString
        if (!postLists.topics.containsKey(tid)) throw Refused(404, "No such topic")
        val followers = postLists.topicFollowers.getOrPut(tid) { ConcurrentHashMap.newKeySet() }
        if (!followers.remove(viewer)) followers.add(viewer)
        JsonObject().apply { addProperty("following", viewer in followers) }
    }
    // Marks: the posts an account ("account", else the viewer) is marked in and shows, the viewer's
    // shown and hidden ones with their states, the viewer's marks that wait for review, and setting
    // the state of the viewer's marks on posts ("pids"): 1 shows, 3 hides, 4 takes the mark off the post.
    route("/mark/marked") { request ->
        val viewer = request.signedIn()
        val account = request.params["account"]?.asLong ?: viewer
        after(viewer, shownPosts(viewer).filter { markStateOf(it, account) == 1 }, request)
    }
    route("/mark/marked_me") { request ->
        val viewer = request.signedIn()
        val marked = shownPosts(viewer).filter { markStateOf(it, viewer) in listOf(1, 3) }
        after(viewer, marked, request).apply {
            add("mark_status", JsonObject().apply { marked.forEach { addProperty("$it", markStateOf(it, viewer)) } })
        }
    }
    route("/mark/in_review") { request ->
        val viewer = request.signedIn()
        after(viewer, shownPosts(viewer).filter { markStateOf(it, viewer) == 0 }, request)
    }
    route("/mark/setting") { request ->
        val viewer = request.signedIn()
        val state = request.params["state"].asInt
        val pids = request.params["pids"]?.asJsonArray?.map { it.asLong }.orEmpty()
        if (pids.isEmpty()) throw Refused(400, "No posts")
        if (state !in listOf(1, 3, 4) || pids.any { markStateOf(it, viewer) == null }) throw Refused(400, "No such mark")
        pids.forEach { pid ->
            if (state == 4) {
                posts[pid]?.getAsJsonArray("objects")?.forEach { media ->
                    media.asJsonObject.getAsJsonArray("marks")?.removeAll { it.asJsonObject["target"].asString == "$viewer" }
                }
                postLists.markStates.remove(pid to viewer)
            } else {
                postLists.markStates[pid to viewer] = state
            }
        }
        JsonObject()
    }
    route("/upload/location") { request ->
        postLists.uploadedLocations[request.signedIn()] = request.params["longitude"].asDouble to request.params["latitude"].asDouble
        JsonObject()
    }
}

private fun ServerStandIn.Request.signedIn(): Long = userId ?: throw Refused(401, "Not signed in")

private fun ServerStandIn.posterOf(postId: Long): Long = posts[postId]?.get("poster")?.asLong ?: 0

/** The posts [viewer] may see in a list: not archived, and not by an account the viewer muted. */
private fun ServerStandIn.shownPosts(viewer: Long): List<Long> =
    posts.keys.filter { it !in feed.archived && contactRelationship(viewer, posterOf(it)) and ContactMark.MUTE_POSTS == 0 }

/** The state of [account]'s mark on the post (0 while it waits for review), or null where the post doesn't mark it. */
private fun ServerStandIn.markStateOf(postId: Long, account: Long): Int? {
    val marked = posts[postId]?.getAsJsonArray("objects")?.any { media ->
        media.asJsonObject.getAsJsonArray("marks")?.any { it.asJsonObject["target"]?.asString == "$account" } == true
    } ?: false
    if (!marked) return null
    return postLists.markStates[postId to account] ?: if (users.containsKey(account) && signSettings(account)["mark_manually"].asBoolean) 0 else 1
}

/** The distance in degrees from the post's place to the point; posts with no place, or no point, come last. */
private fun ServerStandIn.distanceOf(postId: Long, longitude: Double?, latitude: Double?): Double {
    val place = posts[postId]?.get("location")?.asString?.let { postLists.locations[it] }
    if (place == null || longitude == null || latitude == null) return Double.MAX_VALUE
    return Math.hypot(place["long"].asDouble - longitude, place["lat"].asDouble - latitude)
}

/** The posts of topic [tid] that [viewer] may see. */
private fun ServerStandIn.topicPosts(viewer: Long, tid: String): List<Long> {
    val tag = "# ${postLists.topics[tid]?.get("title")?.asString} #"
    return shownPosts(viewer).filter { posts[it]?.get("text")?.asString.orEmpty().contains(tag) }
}

/** Topic [tid] as [viewer] sees it: its post count, its followers and whether the viewer follows it. */
private fun ServerStandIn.topicFor(viewer: Long, tid: String): JsonObject = postLists.topics.getValue(tid).deepCopy().apply {
    val followers = postLists.topicFollowers[tid].orEmpty()
    addProperty("posts", topicPosts(viewer, tid).size)
    addProperty("followers", followers.size)
    addProperty("following", viewer in followers)
}

private fun ServerStandIn.topicsReply(viewer: Long, tids: List<String>): JsonObject = JsonObject().apply {
    add("topics", JsonArray().apply { tids.forEach { add(topicFor(viewer, it)) } })
    addProperty("more", false)
}

/** The page of [postIds], newest first, that follows the post "last" of the request (the first page without it). */
private fun ServerStandIn.after(viewer: Long, postIds: List<Long>, request: ServerStandIn.Request): JsonObject {
    val last = request.params["last"]?.asString?.toLong()
    val newer = postIds.sortedDescending().filter { last == null || it < last }
    return postPage(viewer, newer.take(GRID_PAGE), newer.size > GRID_PAGE)
}

/** Page [page] (from 1) of [postIds], with the places of its posts. */
private fun ServerStandIn.pageOf(viewer: Long, postIds: List<Long>, page: Int): JsonObject {
    val shown = postIds.drop((page - 1) * GRID_PAGE).take(GRID_PAGE)
    return postPage(viewer, shown, page * GRID_PAGE < postIds.size)
}
