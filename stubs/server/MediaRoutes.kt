// Server stand-in (see ServerStandIn.kt): the paths of uploads (the upload prepare and the object upload), publishing and reporting.
// The object upload is the object storage's PutObject (OSS over HTTP), which this server answers as
// the storage too: the prepare names the storage's host [STORAGE] as the endpoint (a custom domain to
// the storage's client, which then puts to /<folder><key>.<format>), bucket "media", and a folder for
// the upload; the client reaches that host through its HTTP proxy setting, which points at this
// server. The stored objects are served under /media/<folder><key>.<format>.
package stubs

import com.amap.api.services.poisearch.PoiSearch
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import stubs.ServerStandIn.Refused
import java.util.Base64
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO

/** The uploads, the published posts' drafts and the reports of one server. */
class MediaState {
    /** The prompt of the publish screen's text field. */
    var placeholder = "Share something"

    /** Prepared uploads by gid: the account, the scene and the keys ({key, format}) handed out. */
    val uploads = ConcurrentHashMap<String, JsonObject>()

    /** The uploaded objects by key: what the storage's callback told of each (key, object, size, mime_type, image_info ...). */
    val objects = ConcurrentHashMap<Long, JsonObject>()

    /** The reasons one may report for, by scene (1 account, 2 post, 3 comment): ReportOption JSON, the stand-in's own to start with. */
    val reportTypes = ConcurrentHashMap<Int, MutableList<JsonObject>>(listOf("Impersonation", "Harassment", "Spam", "Violence", "Spam", "Abuse").mapIndexed { i, title ->
        JsonObject().apply { addProperty("id", i + 1); addProperty("title", title) } }.chunked(2).withIndex().associate { (i, types) -> i + 1 to CopyOnWriteArrayList(types) })

    /** The reports received (type, scene, related_id, text, gid), with "reporter" and the uploaded "images". */
    val reports = CopyOnWriteArrayList<JsonObject>()
}

private val mediaStates = Collections.synchronizedMap(WeakHashMap<ServerStandIn, MediaState>())

/** The object storage's address, which an HTTP proxy setting leads to this server. */
const val STORAGE = "http://oss.service.example"

/** This server's [MediaState]. */
val ServerStandIn.mediaState: MediaState get() = mediaStates.getOrPut(this) { MediaState() }

/** Adds a reason to report for in [scene]; gives its ReportOption JSON. */
fun ServerStandIn.addReportType(scene: Int, title: String): JsonObject = JsonObject().apply {
    addProperty("id", (mediaState.reportTypes.values.flatten().maxOfOrNull { it["id"].asInt } ?: 0) + 1)
    addProperty("title", title)
}.also { mediaState.reportTypes.getOrPut(scene) { CopyOnWriteArrayList() }.add(it) }

/**
 * Adds a width x height PNG of one colour that the storage keeps encrypted (AES/CFB with a key and
 * iv of its own, its name ending in "-e"); gives it as MediaBo JSON with the key and iv.
 */
fun ServerStandIn.addEncryptedImage(width: Int, height: Int, rgb: Int): JsonObject {
    val plain = addImage(width, height, rgb)
    val random = java.security.SecureRandom()
    val key = ByteArray(16).also(random::nextBytes)
    val iv = ByteArray(16).also(random::nextBytes)
    val cipher = javax.crypto.Cipher.getInstance("AES/CFB/NoPadding")
    cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, javax.crypto.spec.SecretKeySpec(key, "AES"), javax.crypto.spec.IvParameterSpec(iv))
    val name = "${plain["key"].asLong}-e.png"
    media[name] = cipher.doFinal(media.remove(plain["key"].asString))
    return plain.apply {
        addProperty("url", "$url/media/$name")
        add("encrypt", JsonObject().apply {
            addProperty("encrypt_key", Base64.getEncoder().encodeToString(key))
            addProperty("encrypt_iv", Base64.getEncoder().encodeToString(iv))
            addProperty("cover", "")
        })
    }
}

/** Registers this area's paths. */
internal fun ServerStandIn.mediaRoutes() {
    route("/post/placeholder") { JsonObject().apply { addProperty("placeholder", mediaState.placeholder) } }
    // The check before a post is queued: a post says something.
    route("/post/prepare") { request ->
        request.userId ?: throw Refused(401, "Not signed in")
        if (request.params["text"]?.asString.isNullOrBlank()) throw Refused(1, "Write something to post")
        JsonObject()
    }
    // Hands out one key for each mime type, in a folder of its own, with credentials for the storage.
    route("/object/upload/prepare") { request ->
        val gid = "g${nextId()}"
        val keys = JsonArray()
        request.params.getAsJsonArray("mime_types").forEach { mime ->
            keys.add(JsonObject().apply {
                addProperty("key", nextId())
                addProperty("format", mime.asString.substringAfter('/').replace("jpeg", "jpg"))
            })
        }
        mediaState.uploads[gid] = JsonObject().apply {
            request.userId?.let { addProperty("account_id", it) }
            add("scene", request.params["scene"])
            add("keys", keys)
        }
        JsonObject().apply {
            addProperty("gid", gid)
            add("keys", keys)
            add("upload", JsonObject().apply {
                addProperty("endpoint", STORAGE)
                addProperty("bucket", "media")
                addProperty("path", "$gid/")
            })
            addProperty("callback", "$url/object/upload/callback")
            addProperty("access_key", "key-$gid")
            addProperty("secret", "secret-$gid")
            addProperty("expires", "${System.currentTimeMillis() / 1000 + 3600}")
            addProperty("token", "token-$gid")
        }
    }
    putHandler = { exchange -> putObject(exchange) }
    // Creates the post from the objects uploaded into the upload's folder, in the order of their keys.
    route("/post/publish") { request ->
        val poster = request.userId ?: throw Refused(401, "Not signed in")
        val folder = request.params.getAsJsonObject("upload")?.get("path")?.asString ?: throw Refused(1, "Nothing uploaded")
        val upload = mediaState.uploads[folder.removeSuffix("/")] ?: throw Refused(1, "No such upload")
        val marks = request.params.getAsJsonArray("marks")
        val objects = JsonArray()
        upload.getAsJsonArray("keys").forEach { key ->
            val id = key.asJsonObject["key"].asLong
            val stored = mediaState.objects[id] ?: throw Refused(1, "Upload not finished")
            objects.add(mediaBo(stored).apply {
                marks?.firstOrNull { it.asJsonObject["key"].asLong == id }?.let { add("marks", it.asJsonObject["marks"]) }
            })
        }
        val id = nextId()
        posts[id] = JsonObject().apply {
            addProperty("pid", "$id")
            request.params["text"]?.let { add("text", it) }
            // The picked map place (its poi) as this server's place: the one of that poi, else one made from the place search's.
            request.params.getAsJsonObject("location")?.get("poi")?.asString?.let { poi ->
                val place = postLists.locations.values.firstOrNull { it["poi"].asString == poi } ?: PoiSearch.places.first { it.poiId == poi }
                    .let { addLocation(it.title, it.latLonPoint.longitude, it.latLonPoint.latitude, it.snippet, poi) }
                add("location", place["lid"])
            }
            addProperty("comment", if (request.params["comment"]?.asBoolean != false) 2 else 0)
            addProperty("poster", poster)
            add("objects", objects)
            addProperty("create_time", System.currentTimeMillis())
        }
        JsonObject().apply { addProperty("pid", "$id") }
    }
    route("/report/type_list") { request ->
        val types = mediaState.reportTypes[request.params["scene"]?.asInt] ?: emptyList<JsonObject>()
        JsonObject().apply {
            addProperty("list", JsonArray().apply { types.forEach { add(it) } }.toString())
            addProperty("more", false)
            addProperty("clear", true)
        }
    }
    route("/report") { request ->
        val reporter = request.userId ?: throw Refused(401, "Not signed in")
        val scene = request.params["scene"].asInt
        val type = request.params["type"].asInt
        if (mediaState.reportTypes[scene].orEmpty().none { it["id"].asLong == type.toLong() }) throw Refused(1, "Pick a reason")
        val gid = request.params["gid"]?.asString
        mediaState.reports.add(request.params.deepCopy().apply {
            addProperty("reporter", reporter)
            add("images", JsonArray().apply { gid?.let { uploadedMedia(it) }?.forEach { add(it) } })
        })
        JsonObject()
    }
}

/** The objects uploaded under [gid], in the order of their keys, as MediaBo JSON. */
fun ServerStandIn.uploadedMedia(gid: String): List<JsonObject> =
    mediaState.uploads[gid]?.getAsJsonArray("keys")?.mapNotNull { key -> mediaState.objects[key.asJsonObject["key"].asLong]?.let { mediaBo(it) } }.orEmpty()

/** The storage's PutObject: keeps the bytes, then does what the upload's callback asks with the object's facts filled in. */
private fun ServerStandIn.putObject(exchange: HttpExchange) {
    val name = exchange.requestURI.path.removePrefix("/")
    val bytes = exchange.requestBody.readBytes()
    media[name] = bytes
    val etag = java.security.MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02X".format(it) }
    val mime = exchange.requestHeaders.getFirst("Content-Type") ?: "application/octet-stream"
    exchange.requestHeaders.getFirst("x-oss-callback")?.let { header ->
        val callback = JsonParser.parseString(String(Base64.getDecoder().decode(header))).asJsonObject
        val image = if (mime.startsWith("image")) ImageIO.read(bytes.inputStream()) else null
        val values = mapOf(
            "bucket" to "\"media\"", "object" to "\"$name\"", "etag" to "\"$etag\"", "size" to "${bytes.size}",
            "mimeType" to "\"$mime\"", "imageInfo.height" to "${image?.height ?: 0}", "imageInfo.width" to "${image?.width ?: 0}",
            "imageInfo.format" to "\"${name.substringAfterLast('.')}\"",
        )
        val body = Regex("\\$\\{([a-zA-Z.]+)}").replace(callback["callbackBody"].asString) { values[it.groupValues[1]] ?: "null" }
        val info = JsonParser.parseString(body).asJsonObject
        mediaState.objects[info["key"].asLong] = info
    }
    val reply = "{}".toByteArray()
    exchange.responseHeaders.add("ETag", "\"$etag\"")
    exchange.responseHeaders.add("x-oss-request-id", "r$etag")
    exchange.responseHeaders.add("Content-Type", "application/json")
    exchange.sendResponseHeaders(200, reply.size.toLong())
    exchange.responseBody.write(reply)
    exchange.close()
}

/** An uploaded object as the MediaBo JSON the app reads. */
private fun ServerStandIn.mediaBo(stored: JsonObject) = JsonObject().apply {
    addProperty("key", stored["key"].asLong)
    addProperty("url", "$url/media/${stored["object"].asString}")
    add("size", stored["size"])
    add("mime_type", stored["mime_type"])
    add("info", stored.getAsJsonObject("image_info") ?: stored.getAsJsonObject("video_info") ?: stored.getAsJsonObject("audio_info") ?: JsonObject())
}
