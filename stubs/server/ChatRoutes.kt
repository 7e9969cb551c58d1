// Server stand-in (see ServerStandIn.kt): the paths of the chat lists, the conversation, sending, the notification center and push registration.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import stubs.ServerStandIn.Refused
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** Registers this area's paths. */
internal fun ServerStandIn.chatRoutes() {
    route("/chat/send") { chatSend(it.userId ?: throw Refused(401, "Not signed in"), it.params) }
    // The waiting messages of the signed-in account, oldest first, 20 a page.
    route("/chat/chat/query") { request ->
        val waiting = pushLink.inboxOf(request.userId ?: throw Refused(401, "Not signed in"))
        val page = waiting.take(20)
        JsonObject().apply {
            add("messages", JsonArray().apply { page.forEach { add(it) } })
            page.lastOrNull()?.let { addProperty("key", it["id"].asString) }
            addProperty("more", waiting.size > page.size)
        }
    }
    // Drops the waiting messages up to the confirmed key.
    route("/chat/chat/confirm") { request ->
        val waiting = pushLink.inboxOf(request.userId ?: throw Refused(401, "Not signed in"))
        val key = request.params["key"]?.asString
        val index = waiting.indexOfFirst { it["id"].asString == key }
        repeat(index + 1) { waiting.removeAt(0) }
        JsonObject()
    }
    // The notification center: a page of 20 rows after the row "last"; reading the first page
    // reads them all, and their badge goes.
    route("/notification/messages") { request ->
        val accountId = request.userId ?: throw Refused(401, "Not signed in")
        val rows = pushLink.notificationsOf(accountId)
        val last = request.params["last"]?.asString
        val start = if (last == null) 0 else rows.indexOfFirst { it["id"].asString == last } + 1
        if (last == null) pushLink.counts[accountId]?.remove(1)
        val page = rows.drop(start).take(20)
        JsonObject().apply {
            add("messages", JsonArray().apply { page.forEach { add(it) } })
            addProperty("more", start + page.size < rows.size)
            addProperty("clear", last == null)
            page.lastOrNull()?.let { addProperty("last_time", it["time"].asLong) }
        }
    }
    route("/notification/delete") { request ->
        val rows = pushLink.notificationsOf(request.userId ?: throw Refused(401, "Not signed in"))
        if (!rows.removeIf { it["id"].asString == request.params["id"]?.asString }) throw Refused(1, "No such notification")
        JsonObject()
    }
    // The count the app shows on its icon, kept for each account.
    route("/push/config/save_notification_count") { request ->
        pushLink.iconBadges[request.userId ?: throw Refused(401, "Not signed in")] = request.params["count"].asInt
        JsonObject()
    }
    route("/chat/animation/groups") { JsonObject().apply { add("groups", JsonArray().apply { pushLink.stickerGroups.forEach { add(it) } }) } }
    // The chat partners' accounts.
    route("/account/accounts") { request ->
        val accounts = JsonArray()
        request.params.getAsJsonArray("account_ids")?.forEach { id -> users[id.asLong]?.let { accounts.add(chatAccountOf(it)) } }
        JsonObject().apply { add("accounts", accounts) }
    }
    route("/account/find") { request ->
        profileOf(request.userId, chatAccountOf(users[request.params["account_id"].asLong] ?: throw Refused(1, "No such account")))
    }
}

/**
 * Sends a message from [senderId] ("mt" type, "st" session type, "sid" session id, "mc" content):
 * it waits in the recipient's inbox, named by the sender's id as its session, and the recipient's
 * push link is told. A recall (type 9) names the message it takes back in "mid". Gives the reply
 * that the app reads: "code" 0 and "msg", the stored MessageBo as a string.
 */
fun ServerStandIn.chatSend(senderId: Long, params: JsonObject): JsonObject {
    val recipient = params["sid"].asLong
    if (!users.containsKey(recipient)) throw Refused(1, "No such account")
    var content = params["mc"].let { if (it.isJsonPrimitive) JsonParser.parseString(it.asString) else it }
    if (params["mt"].asInt == 5) {
        // A sticker is sent by its key ("k"); the message carries the sticker itself.
        val key = content.asJsonObject["k"]?.asString
        content = pushLink.stickerGroups.flatMap { it.getAsJsonArray("animations") }.firstOrNull { it.asJsonObject["k"].asString == key }
            ?: throw Refused(1, "No such sticker")
    }
    // A picture, video or voice message names its upload ("gid"); the message carries the uploaded media.
    (content as? JsonObject)?.takeIf { it.has("gid") }?.let { content = JsonObject().apply { add("obj", uploadedMedia(it["gid"].asString).firstOrNull() ?: throw Refused(1, "Upload not finished")) } }
    if (params["mt"].asInt == 9) {
        val recalled = pushLink.messages[content.asJsonObject["mid"].asString]
        if (recalled == null || recalled["sender"].asLong != senderId) throw Refused(1, "The message can't be recalled")
    }
    val message = JsonObject().apply {
        addProperty("id", "m-${nextId()}")
        add("mt", params["mt"])
        add("mc", content)
        add("st", params["st"])
        addProperty("sid", recipient)
        addProperty("sender", senderId)
        addProperty("ts", System.currentTimeMillis())
    }
    pushLink.messages[message["id"].asString] = message
    pushLink.inboxOf(recipient).add(message.deepCopy().apply { addProperty("sid", senderId) })
    pushLink.push(recipient, 0)
    return JsonObject().apply {
        addProperty("code", 0)
        addProperty("msg", message.toString())
    }
}

/**
 * Adds a row to [accountId]'s notification center, from the account [fromId] ("content" its text,
 * about the post [postId] and its comment [commentId], if any), and pushes the center's new count.
 */
fun ServerStandIn.chatNotify(accountId: Long, fromId: Long, content: String, postId: String? = null, commentId: String? = null): JsonObject {
    val row = JsonObject().apply {
        addProperty("id", "n-${nextId()}")
        add("account", chatAccountOf(users.getValue(fromId)))
        addProperty("content", content)
        // A row about a comment can be replied to (action 2).
        addProperty("actions", if (commentId != null) 2 else 0)
        addProperty("post_id", postId)
        addProperty("comment_id", commentId)
        addProperty("time", System.currentTimeMillis())
    }
    pushLink.notificationsOf(accountId).add(0, row)
    pushLink.pushCount(accountId, 1, (pushLink.counts[accountId]?.get(1) ?: 0) + 1)
    return row
}

/** Adds a sticker under [key] to the group [groupId] (made if new), with a picture of one colour. */
fun ServerStandIn.chatAddSticker(groupId: String, key: String): JsonObject {
    val group = pushLink.stickerGroups.firstOrNull { it["id"].asString == groupId } ?: JsonObject().apply {
        addProperty("id", groupId)
        addProperty("name", groupId)
        addProperty("icon", "")
        addProperty("checksum", groupId)
        add("animations", JsonArray())
        pushLink.stickerGroups.add(this)
    }
    val picture = chatPicture(0x3fb56f)
    val sticker = JsonObject().apply {
        addProperty("k", key)
        add("obj", picture)
        add("cover", picture)
    }
    group.getAsJsonArray("animations").add(sticker)
    return sticker
}

/** An 8 x 8 PNG of one colour, served by the stand-in, as MediaBo JSON. */
private fun ServerStandIn.chatPicture(rgb: Int): JsonObject {
    val image = BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB)
    image.createGraphics().apply { color = Color(rgb); fillRect(0, 0, 8, 8); dispose() }
    val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    return JsonObject().apply {
        addProperty("key", nextId())
        addProperty("url", addMedia(png))
        addProperty("size", png.size)
        addProperty("mime_type", "image/png")
        add("info", JsonObject().apply { addProperty("width", 8); addProperty("height", 8) })
    }
}

/** [user] as the chat reads an account: with a profile picture, made the first time. */
fun ServerStandIn.chatAccountOf(user: JsonObject): JsonObject {
    if (!user.has("profile")) user.add("profile", chatPicture(0x6f3fb5))
    return user
}
