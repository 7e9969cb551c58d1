// Server stand-in: a small working replacement for the app's HTTP API, which can't be had here
// (named in README.md). It listens on a loopback port, speaks what app.event.Http sends (JSON POST
// bodies carrying "v" and "lang", the "JWTAuthorization: Bearer <token>" header) and answers in the
// reply envelope {"et":0,"m":<payload>}. Its state lives in memory: what clients post is what later
// answers return. Paths it doesn't know answer {"et":0,"m":{}}.
package stubs

import com.google.gson.JsonArray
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
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import javax.imageio.ImageIO

class ServerStandIn(port: Int = 0) : AutoCloseable {

    /** One request as the server received it. */
    data class Request(val path: String, val params: JsonObject, val token: String?)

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
    private val media = ConcurrentHashMap<String, ByteArray>()

    /** The base URL the app's requests go to (the app's ApiRequest server setting). */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.executor = Executors.newCachedThreadPool { Thread(it, "server-stand-in").apply { isDaemon = true } }
        server.start()
    }

    override fun close() = server.stop(0)

    /** Adds a start-page image: a width x height PNG of one colour, served by this server. */
    fun addStartPageImage(width: Int, height: Int, rgb: Int): JsonObject {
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
        startPageImages.add(bo)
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
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val params = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject
        val token = exchange.requestHeaders.getFirst("JWTAuthorization")?.removePrefix("Bearer ")
        requests.add(Request(path, params, token))
        val reply = JsonObject().apply {
            addProperty("et", 0)
            add("m", answer(path, params))
        }
        val bytes = reply.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun answer(path: String, params: JsonObject): JsonObject = when (path) {
        "/common/start_page_images" -> startPage(params)
        "/upload/device" -> uploadDevice(params)
        else -> JsonObject()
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
