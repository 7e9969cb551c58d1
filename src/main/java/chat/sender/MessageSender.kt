/*
 * Common contract for the message senders. Each implementation builds its JSON content and hands
 * it to send2ChatServer. That method posts a ChatSendRequest with the type and visibility mapped
 * from the message. It then settles the message locally, deletes the sending record and notifies
 * the chat page. It returns true once the server has answered, and false on ApiResult.Error, which
 * leaves the sending record in place.
 */
package chat.sender

import app.api.MessageUpdateEvent
import app.api.StateMappings
import app.api2.ChatSendRequest
import app.event.ApiResult
import app.event.Http
import app.model.MessageBo
import com.solranor.humuus.componet.CoroutineEventBus
import com.solranor.humuus.data.dbmodel.Message
import com.solranor.humuus.data.dbmodel.SendingMessage
import org.json.JSONObject

/**
 * 支持四种message发送渠道
 * - 文本
 * - 创意
 * - 定位地图
 * - 图片
 */
interface MessageSender {
    val message: Message
    val sendingMessage: SendingMessage

    suspend fun performOnStepForSend(): Boolean

    /**
     * 需要先上传再发到服务端的，需要子类自己实现
     */
    suspend fun send2ChatServer(jsonObject: JSONObject): Boolean {
        val message = message
        val messageType = StateMappings.typeOf(message.messageType)
        val visibility = StateMappings.visibilityOf(message.sessionType)
        when (val apiRet = Http.postForJSONObject(ChatSendRequest(messageType, visibility, message.sessionID, jsonObject))) {
            is ApiResult.Success -> {
                val ret = apiRet.data
                // A code of 0 copies the server's id, content and timestamp into the message with
                // status 1; any other code stores only status 2.
                if (ret.getInt("code") == 0) {
                    val msgStr = ret.getString("msg")
                    val messageBo = Http.GSON.fromJson(msgStr, MessageBo::class.java)
                    message.apply {
                        messageID = messageBo.messageID
                        serverContent = messageBo.content.toString()
                        timestamp = messageBo.timestamp
                        status = 1
                    }
                    message.updateRows(arrayOf("status", "messageID", "serverContent", "timestamp"))
                }
                else {
                    message.status = 2

                    message.updateRows(arrayOf("status"))
                }
                // Deleted whether or not the server accepted the message, so a rejected message is
                // not sent again.
                sendingMessage.deleteByKey()

                // 通知聊天页面
                CoroutineEventBus.post(MessageUpdateEvent(message))
                return true
            }
            is ApiResult.Error -> {
            }
        }
        // Reached only on ApiResult.Error.
        return false
    }
}
