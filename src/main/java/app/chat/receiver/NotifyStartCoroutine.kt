package app.chat.receiver

import account.store.AccountRepository
import app.api.MessageInsertEvent
import app.api.MessageRemoveEvent
import app.api.SendStatus
import app.api2.ChatConfirmRequest
import app.api2.ChatQueryRequest
import app.database.ModelDao
import app.event.ApiResult
import app.event.Http
import android.net.Uri
import app.model.MessageBo
import app.util2.createChatAudioFile
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.solranor.humuus.App
import java.io.IOException
import app.util2.getStringOrNull
import com.google.gson.reflect.TypeToken
import com.solranor.humuus.componet.CoroutineEventBus
import com.solranor.humuus.data.dbmodel.Message
import notification.NotificationValue
import notification.PushManager

private val interceptors: Map<SendStatus, MessageInterceptor> = mapOf(
    SendStatus.StatusNine to RecallInterceptor()
)

/**
 * Opens the push link of the primary account (PushManager.connect), then pulls the messages that
 * wait on the chat server for it (`/chat/query`, page by page while "more" is true), stores each in
 * the Message table, posts a [MessageInsertEvent] for it and confirms the page (`/chat/confirm`).
 * Only one pull runs at a time; a call during a pull makes it pull once more when it ends.
 */
suspend fun NotifyStartCoroutine() {
    ReceiverState.scope?.let { PushManager.instance.connect(it) }
    if (ReceiverState.notifying) {
        ReceiverState.pullAgain = true
        return
    }
    ReceiverState.notifying = true
    try {
        val accountId = AccountRepository.getPrimaryAccount()?.accountID ?: return
        do {
            ReceiverState.pullAgain = false
            pull(accountId)
        } while (ReceiverState.pullAgain)
    } finally {
        ReceiverState.notifying = false
    }
}

private suspend fun pull(accountId: Long) {
    var more = true
    while (more) {
        val result = Http.postForJSONObject(ChatQueryRequest(ReceiverState.lastKeys[accountId]))
        if (result !is ApiResult.Success) return
        val json = result.data
        val type = object : TypeToken<List<MessageBo>>() {}.type
        val messages: List<MessageBo> = json.getStringOrNull("messages")?.let { Http.GSON.fromJson(it, type) } ?: emptyList()
        for (received in messages) {
            store(accountId, received)
        }
        val key = json.getStringOrNull("key")
        Http.postForString(ChatConfirmRequest(key))
        ReceiverState.lastKeys[accountId] = key
        more = json.optBoolean("more", false) && messages.isNotEmpty()
    }
}

/**
 * A voice message plays from a file on the phone (its local content): the clip is fetched, and
 * decrypted when it is stored encrypted. If it can't be fetched, it names the server's copy.
 */
private suspend fun localAudio(content: JsonElement): String {
    val clip = content.asJsonObject.getAsJsonObject("obj")
    val encrypt = clip.getAsJsonObject("encrypt")
    val file = createChatAudioFile(App.instance)
    return try {
        Http.downloadDecryptFile(clip["url"].asString, file, encrypt?.get("encrypt_key")?.asString, encrypt?.get("encrypt_iv")?.asString)
        JsonObject().apply { add("obj", clip.deepCopy().apply { addProperty("url", Uri.fromFile(file).toString()) }) }.toString()
    } catch (e: IOException) {
        content.toString()
    }
}

private suspend fun store(accountId: Long, received: MessageBo) {
    val (bo, replaced) = interceptors[received.type]?.intercept(received) ?: Pair(received, null)
    val dao = ModelDao.getDao(Message::class.java)
    if (replaced != null) {
        dao.delete3("`accountID`=? AND `messageID`=?", arrayOf(accountId.toString(), replaced))
    }
    bo ?: return
    // A recall comes back with the id of the message it takes back: that row is rewritten.
    dao.queryAll("`accountID`=? AND `messageID`=?", arrayOf(accountId.toString(), bo.messageID)).forEach {
        it.deleteByKey()
        CoroutineEventBus.post(MessageRemoveEvent(it))
    }
    val message = Message(
        Long.MIN_VALUE,
        bo.messageID,
        accountId,
        bo.type.status,
        bo.content.toString(),
        if (bo.type == SendStatus.StatusThree) localAudio(bo.content) else "",
        bo.sessionType.code,
        bo.sessionID,
        bo.senderID,
        1,
        0,
        bo.timestamp
    )
    message.localID = message.insertRecord()
    CoroutineEventBus.post(MessageInsertEvent(message))
    // A message from someone else counts on its chat's badge until the chat is opened.
    val badges = ReceiverState.messageApi
    if (bo.senderID != accountId && badges != null) {
        val tag = "chat-${bo.sessionType.code}-${bo.sessionID}"
        val count = badges.notificationMap.value?.get(tag)?.count ?: 0
        badges.setNotification(accountId, tag, NotificationValue(count + 1, false))
    }
}
