// Server stand-in: a small working replacement for the app's HTTP API, which can't be had here
// (named in README.md). It listens on a loopback port, speaks what app.event.Http sends (JSON POST
// bodies carrying "v" and "lang", the "JWTAuthorization: Bearer <token>" header) and answers in the
// reply envelope {"et":0,"m":<payload>}. Its state lives in memory: what clients post is what later
// answers return. Paths it doesn't know answer {"et":0,"m":{}}.
// Each area of the app serves its paths from its own file beside this one (SignRoutes.kt, ...): an
// extension `ServerStandIn.<area>Routes()` that registers them with [ServerStandIn.route].
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import javax.imageio.ImageIO

class ServerStandIn(port: Int = 0) : AutoCloseable {

    /** One request as the server received it; [userId] is the account its token signs in, if any. */
    data class Request(val path: String, val params: JsonObject, val token: String?, val userId: Long? = null)

    /**
     * Thrown by a route to refuse: the reply carries "et" [status] and "em", a toast (t 2), or an
     * alert ([kind] 3), whose title is [message], as the app shows the server's errors.
     */
    class Refused(val status: Int, override val message: String, val kind: Int = 2) : RuntimeException(message)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val ids = AtomicLong()

    /** Every request received, in order. */
    val requests = CopyOnWriteArrayList<Request>()

    /** Registered devices by device id, as the clients posted them. */
    val devices = ConcurrentHashMap<String, JsonObject>()

    /** Open sign-in sessions: session id to device id. */
    val sessions = ConcurrentHashMap<String, String>()

    /** The images of the start page, as MediaBo JSON. */
    val startPageImages = CopyOnWriteArrayList<JsonObject>()

    /** Media files served under /media/<key>. */
    val media = ConcurrentHashMap<String, ByteArray>()

    /** Answers PUT requests (the object storage's uploads, MediaRoutes.kt), if set. */
    var putHandler: ((HttpExchange) -> Unit)? = null

    /** The paths each area serves: path to the handler that gives the reply's payload ("m"). */
    private val routes = ConcurrentHashMap<String, (Request) -> JsonElement>()

    /** Accounts by user id, each as the AccountBo JSON that the app reads. */
    val users = ConcurrentHashMap<Long, JsonObject>()

    /** Signed-in tokens: token to user id. */
    val tokens = ConcurrentHashMap<String, Long>()

    /** Posts by post id, each as the PostBo JSON that the app reads. */
    val posts = ConcurrentHashMap<Long, JsonObject>()

    /** Follows: user id to the ids of the accounts that user follows. */
    val follows = ConcurrentHashMap<Long, MutableSet<Long>>()

    /** Server events ("ev" JSON, e.g. {"t":2}) that the next replies carry instead of their payload. */
    val nextEvents = ConcurrentLinkedQueue<JsonObject>()

    /** The TCP side of the chat's push link, and the chat's state (ChatPushLink.kt). */
    val pushLink = ChatPushLink(this)

    /** The base URL the app's requests go to (the app's ApiRequest server setting). */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        // Each area's paths, one file each.
        signRoutes()
        feedRoutes()
        profileRoutes()
        chatRoutes()
        contactRoutes()
        postListRoutes()
        mediaRoutes()
        miscRoutes()
        settingRoutes()
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.executor = Executors.newCachedThreadPool { Thread(it, "server-stand-in").apply { isDaemon = true } }
        server.start()
    }

    /** Serves [path] with [handler], whose result is the reply's payload. */
    fun route(path: String, handler: (Request) -> JsonElement) {
        routes[path] = handler
    }

    /** A new id, unique within this server. */
    fun nextId(): Long = ids.incrementAndGet()

    /** The accounts that [userId] follows. */
    fun following(userId: Long): MutableSet<Long> = follows.getOrPut(userId) { ConcurrentHashMap.newKeySet() }

    /**
     * Adds an account, as AccountBo JSON, signed in under its own token ("token-<id>"); the areas'
     * routes add the fields they keep. Gives its JSON, which stays the server's record.
     */
    fun addUser(nickname: String, username: String = nickname.lowercase()): JsonObject {
        val id = nextId()
        val user = JsonObject().apply {
            addProperty("account_id", id)
            addProperty("nickname", nickname)
            addProperty("username", username)
            addProperty("gender", 1)
            addProperty("qrcode", "qr-$id")
            addProperty("birthday", "2000-01-01")
            addProperty("token", "token-$id")
            add("profile", addImage(8, 8, 0x8a8a8a))
        }
        users[id] = user
        tokens["token-$id"] = id
        return user
    }

    /** Stores [bytes] as a media file and gives its URL. */
    fun addMedia(bytes: ByteArray): String {
        val key = nextId()
        media["$key"] = bytes
        return "$url/media/$key"
    }

    override fun close() {
        server.stop(0)
        pushLink.close()
    }

    /** Adds a start-page image: a width x height PNG of one colour, served by this server. */
    fun addStartPageImage(width: Int, height: Int, rgb: Int): JsonObject = addImage(width, height, rgb).also { startPageImages.add(it) }

    /** Adds a width x height PNG of one colour, served by this server, and gives it as MediaBo JSON. */
    fun addImage(width: Int, height: Int, rgb: Int): JsonObject {
        val key = ids.incrementAndGet()
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(rgb); fillRect(0, 0, width, height); dispose() }
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        media["$key"] = png
        val bo = JsonObject().apply {
            addProperty("key", key)
            addProperty("url", "$url/media/$key")
            addProperty("size", png.size)
            addProperty("mime_type", "image/png")
            add("info", JsonObject().apply {
                addProperty("width", width)
                addProperty("height", height)
                addProperty("rgb", String.format("#%06x", rgb and 0xffffff))
            })
        }
        return bo
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (exchange.requestMethod == "GET" && path.startsWith("/media/")) {
            // The app asks for a size style after "!" (e.g. "/media/3!xxl"); every style is the original.
            val bytes = media[path.removePrefix("/media/").substringBefore('!')]
            if (bytes == null) {
                exchange.sendResponseHeaders(404, -1)
            } else {
                exchange.responseHeaders.add("Content-Type", "image/png")
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.write(bytes)
            }
            return
        }
        if (exchange.requestMethod == "PUT") {
            putHandler?.invoke(exchange) ?: exchange.sendResponseHeaders(405, -1)
            return
        }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val params = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject
        val token = exchange.requestHeaders.getFirst("JWTAuthorization")?.removePrefix("Bearer ")
        val request = Request(path, params, token, token?.let { tokens[it] })
        requests.add(request)
        val event = nextEvents.poll()
        val reply = JsonObject()
        if (event != null) {
            reply.addProperty("et", -1)
            reply.addProperty("ev", event.toString())
        } else {
            try {
                val payload = answer(request)
                reply.addProperty("et", 0)
                reply.add("m", payload)
            } catch (refused: Refused) {
                reply.addProperty("et", refused.status)
                val title = JsonObject().apply { addProperty("title", refused.message) }
                reply.addProperty("em", JsonObject().apply { addProperty("t", refused.kind); addProperty("m", title.toString()) }.toString())
            }
        }
        val bytes = reply.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun answer(request: Request): JsonElement = when (request.path) {
        "/common/start_page_images" -> startPage(request.params)
        "/upload/device" -> uploadDevice(request.params)
        else -> routes[request.path]?.invoke(request) ?: JsonObject()
    }

    /** Up to "count" start-page images, each as a JSON string. */
    private fun startPage(params: JsonObject): JsonObject {
        val count = params.get("count")?.asInt ?: startPageImages.size
        val images = JsonArray()
        startPageImages.take(count).forEach { images.add(it.toString()) }
        return JsonObject().apply { add("images", images) }
    }

    /** Registers the posted device (a known device_id keeps its id) and opens a session for it. */
    private fun uploadDevice(params: JsonObject): JsonObject {
        val device = params.getAsJsonObject("device") ?: JsonObject()
        val posted = device.get("device_id")?.takeUnless { it.isJsonNull }?.asString
        val deviceId = posted?.takeIf { devices.containsKey(it) } ?: "device-${ids.incrementAndGet()}"
        device.addProperty("device_id", deviceId)
        devices[deviceId] = device
        val sessionId = "session-${ids.incrementAndGet()}"
        sessions[sessionId] = deviceId
        return JsonObject().apply {
            addProperty("device_id", deviceId)
            addProperty("session_id", sessionId)
        }
    }
}

/** Runs the stand-in on its own: `ServerStandInKt [port]` (default 8080) prints its URL. */
fun main(args: Array<String>) {
    System.setProperty("java.awt.headless", "true")
    val server = ServerStandIn(args.firstOrNull()?.toInt() ?: 8080)
    println("server stand-in at ${server.url}")
    Thread.currentThread().join()
}
