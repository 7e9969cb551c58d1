// Server stand-in (see ServerStandIn.kt): the TCP side of the chat's push link, which can't be had
// here (named in README.md). It listens on a loopback port and speaks the app's framing: each frame
// is a 4-byte big-endian length, then that many bytes of UTF-8 JSON, the TcpMessageBo envelope
// {"type":0..3,"content":{..}}. A client binds its account with a request (type 0, request type 1,
// "i" the account id); the link answers with a response (type 1) and sends the account's unread
// counts (type 3). Later pushes (type 2) tell a bound client what changed: push type 0 a chat
// message to pull, 1 the notification center's count, 2 the follow requests' count, 5 the
// strangers' chats' count. It also keeps the chat area's state for each account, in memory.
package stubs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ChatPushLink(private val standIn: ServerStandIn) : AutoCloseable {
    private val listener = ServerSocket(0, 50, InetAddress.getLoopbackAddress())

    private val sockets = CopyOnWriteArrayList<Socket>()

    /** The open links of each bound account. */
    private val links = ConcurrentHashMap<Long, MutableList<DataOutputStream>>()

    /** Messages that wait for each account to pull them (/chat/chat/query), as MessageBo JSON. */
    val inbox = ConcurrentHashMap<Long, MutableList<JsonObject>>()

    /** Every message that was sent, as MessageBo JSON, by its id. */
    val messages = ConcurrentHashMap<String, JsonObject>()

    /** The notification center of each account: its rows, newest first, as NotificationMessage JSON. */
    val notifications = ConcurrentHashMap<Long, MutableList<JsonObject>>()

    /** The sticker groups that the chat offers, as AnimationGroupBo JSON. */
    val stickerGroups = CopyOnWriteArrayList<JsonObject>()

    /** The count each account's app last saved to show on its icon. */
    val iconBadges = ConcurrentHashMap<Long, Int>()

    /** The badge counts of each account by push type (1 notification center, 2 follow requests). */
    val counts = ConcurrentHashMap<Long, MutableMap<Int, Int>>()

    /** The address the app's push link setting (PushManager.pushServer) points at: "host:port". */
    val address: String get() = "127.0.0.1:${listener.localPort}"

    init {
        Thread({
            while (!listener.isClosed) {
                val socket = runCatching { listener.accept() }.getOrNull() ?: break
                sockets.add(socket)
                Thread({ serve(socket) }, "push-link-stand-in").apply { isDaemon = true }.start()
            }
        }, "push-link-stand-in").apply { isDaemon = true }.start()
    }

    /** The messages of [accountId]'s inbox. */
    fun inboxOf(accountId: Long): MutableList<JsonObject> = inbox.getOrPut(accountId) { CopyOnWriteArrayList() }

    /** The rows of [accountId]'s notification center, newest first. */
    fun notificationsOf(accountId: Long): MutableList<JsonObject> = notifications.getOrPut(accountId) { CopyOnWriteArrayList() }

    /** Whether [accountId] has a bound link open. */
    fun isBound(accountId: Long) = links[accountId]?.isNotEmpty() == true

    /** Sends [accountId]'s bound links a push of [type], with [value] as its "notification_value". */
    fun push(accountId: Long, type: Int, value: JsonObject? = null) {
        val content = JsonObject().apply {
            addProperty("type", type)
            addProperty("time", System.currentTimeMillis())
            addProperty("account_id", accountId)
            add("notification_value", value)
        }
        links[accountId]?.forEach { write(it, 2, content) }
    }

    /** Sets [accountId]'s count of push [type] and pushes it. */
    fun pushCount(accountId: Long, type: Int, count: Int) {
        counts.getOrPut(accountId) { ConcurrentHashMap() }[type] = count
        push(accountId, type, badge(count))
    }

    override fun close() {
        listener.close()
        sockets.forEach { it.close() }
    }

    private fun serve(socket: Socket) = socket.use {
        val input = DataInputStream(socket.getInputStream())
        val output = DataOutputStream(socket.getOutputStream())
        var bound: Long? = null
        try {
            while (true) {
                val body = ByteArray(input.readInt()).also { input.readFully(it) }
                val envelope = JsonParser.parseString(String(body, Charsets.UTF_8)).asJsonObject
                if (envelope["type"].asInt != 0) continue
                val request = envelope.getAsJsonObject("content")
                val requestType = request["type"].asInt
                val accountId = request.getAsJsonObject("content")["i"]?.takeUnless { it.isJsonNull }?.asLong
                // The request carries no token: an account the server doesn't know is refused.
                val known = accountId != null && standIn.users.containsKey(accountId)
                write(output, 1, JsonObject().apply {
                    addProperty("type", requestType)
                    addProperty("error_type", if (known || requestType != 1) 0 else 1)
                    add("request_id", request["request_id"])
                    if (!known && requestType == 1) addProperty("error_message", "no such account")
                })
                if (requestType == 1 && known && bound == null) {
                    bound = accountId!!
                    links.getOrPut(accountId) { CopyOnWriteArrayList() }.add(output)
                    write(output, 3, offline(accountId))
                }
            }
        } catch (_: Exception) {
            // The client went away.
        } finally {
            bound?.let { links[it]?.remove(output) }
        }
    }

    /** The unread counts of [accountId]: its notification center, follow requests and waiting chats. */
    private fun offline(accountId: Long) = JsonObject().apply {
        val counts = counts[accountId].orEmpty()
        addProperty("account_id", accountId)
        add("notification", counts[1]?.let { badge(it) })
        add("follow_request", counts[2]?.let { badge(it) })
        add("chat", inboxOf(accountId).size.takeIf { it > 0 }?.let { badge(it) })
    }

    private fun badge(count: Int) = JsonObject().apply {
        addProperty("count", count)
        addProperty("weak", false)
    }

    private fun write(output: DataOutputStream, type: Int, content: JsonObject) {
        val bytes = JsonObject().apply {
            addProperty("type", type)
            add("content", content)
        }.toString().toByteArray(Charsets.UTF_8)
        synchronized(output) {
            runCatching {
                output.writeInt(bytes.size)
                output.write(bytes)
                output.flush()
            }
        }
    }
}
