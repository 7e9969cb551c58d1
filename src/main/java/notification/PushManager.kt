package notification

import account.store.AccountRepository
import app.account.PersonalViewModel
import app.api.TCPMessageType
import app.api.TCPRequestMessageType
import app.chat.receiver.NotifyStartCoroutine
import app.chat.receiver.ReceiverState
import app.event.Http
import app.factory.ClientFactory
import app.frame.FrameReader
import app.listeners.HumuusUtils
import app.model.TcpContentBo
import app.model.TcpMessageBo
import app.model.TcpPushMessageBo
import app.model.TcpPushOfflineMessageBo
import app.model.TcpRequestMessageBo
import app.model.TcpResponseMessageBo
import app.post.FeedViewModel
import app.request2.ClientKey
import app.request2.StreamConfig
import app.util2.Logger2
import client.Client
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import nearby.MemberCenterViewModel

/**
 * The push side of the app: the view models that show pushed state while they live, the push link
 * (a TCP connection to the push server, in TcpMessageBo frames), and [reconnect], called whenever
 * the primary account changes (sign-in, switch, logout).
 */
class PushManager private constructor() {

    private val logger = Logger2("PushManager")
    private val requestIds = AtomicInteger()
    private var link: Job? = null
    private var linkAccount: Long? = null
    private var linkAddress: String? = null

    /**
     * Starts receiving again for the current primary account: the badges are read anew and the
     * receiver runs once more, unless it is running already.
     */
    fun reconnect() {
        ReceiverState.messageApi?.load()
        if (!ReceiverState.notifying) {
            ReceiverState.scope?.launch {
                NotifyStartCoroutine()
            }
        }
    }

    /**
     * Keeps the push link of the primary account open in [scope]: it connects, binds the account,
     * and connects again after a loss, giving up after the client's retry count of failures in a
     * row. Another account (or none), or another server setting, closes the link first.
     */
    fun connect(scope: CoroutineScope) {
        val accountId = AccountRepository.getPrimaryAccount()?.accountID
        val address = pushServer
        if (accountId == linkAccount && address == linkAddress && link?.isActive == true) return
        link?.cancel()
        linkAccount = accountId
        linkAddress = address
        link = if (accountId == null || address == null) null else scope.launch(Dispatchers.IO) { runLink(accountId, address) }
    }

    private suspend fun runLink(accountId: Long, address: String) {
        val key = ClientKey(address.substringBeforeLast(':'), address.substringAfterLast(':').toInt())
        var failures = 0
        while (true) {
            val client = ClientFactory.getClient(key)
            client.config.listener = frames
            try {
                runInterruptible { client.connect() }
                failures = 0
                send(client, TCPRequestMessageType.One, TcpContentBo(true, accountId, HumuusUtils.getStringSetting("device")))
                logger.log("push link ended: ${runInterruptible { client.awaitClose() }}")
            } catch (e: IOException) {
                logger.log("push link failed: $e")
                failures++
            } finally {
                client.disconnect()
            }
            if (failures >= client.config.retryCount) return
            delay(1000L shl failures)
        }
    }

    private fun send(client: Client, type: TCPRequestMessageType, content: TcpContentBo) {
        val request = TcpRequestMessageBo(type, content, requestIds.incrementAndGet())
        val message = TcpMessageBo(TCPMessageType.Request, Http.GSON.toJsonTree(request))
        client.send(Http.GSON.toJson(message).toByteArray(Charsets.UTF_8))
    }

    /** Each frame from the push server, handled on the receiver's scope (the main thread). */
    private val frames = object : StreamConfig.FrameListener() {
        override fun onFrame(request: FrameReader.Frame) {
            val message = Http.GSON.fromJson(String(request.body, Charsets.UTF_8), TcpMessageBo::class.java)
            val content = message.parseContent()
            ReceiverState.scope?.launch { receive(content) }
        }
    }

    private suspend fun receive(content: Any) {
        val badges = ReceiverState.messageApi
        when (content) {
            is TcpResponseMessageBo -> if (content.errorType != 0) logger.log("push link refused: $content")
            is TcpPushOfflineMessageBo -> {
                badges?.setNotification(content.accountId, NotificationRepository.TAG_NOTIFICATION_CENTER, content.notification)
                badges?.setNotification(content.accountId, NotificationRepository.TAG_FOLLOW_REQUEST, content.followRequest)
                if ((content.chat?.count ?: 0) > 0) NotifyStartCoroutine()
            }
            is TcpPushMessageBo -> {
                val accountId = content.accountId ?: AccountRepository.getPrimaryAccount()?.accountID ?: return
                // 0 a chat message waits to be pulled; 1, 2 and 5 carry a badge's new value.
                when (content.type.code) {
                    0 -> NotifyStartCoroutine()
                    1 -> badges?.setNotification(accountId, NotificationRepository.TAG_NOTIFICATION_CENTER, content.notification)
                    2 -> badges?.setNotification(accountId, NotificationRepository.TAG_FOLLOW_REQUEST, content.notification)
                    5 -> badges?.setNotification(accountId, NotificationRepository.TAG_STRANGER_CHAT, content.notification)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        val instance = PushManager()

        /**
         * The push server, "host:port": the system property "humuus.push", or the service's push
         * host. Tests and the start point it at the stand-in on this machine.
         */
        @JvmStatic
        var pushServer: String? = System.getProperty("humuus.push") ?: "push.service.example:9000"

        @JvmStatic
        var profileModel: FeedViewModel? = null

        @JvmStatic
        var mainModel: PersonalViewModel? = null

        @JvmStatic
        var chatModel: MemberCenterViewModel? = null
    }
}
