/*
 * Sends a media post message by extracting postID from the stored local content and posting it as
 * pid through send2ChatServer.
 */
package chat.sender

import com.google.gson.reflect.TypeToken
import app.event.Http
import app.model.ChatPostBo
import com.solranor.humuus.data.dbmodel.Message
import com.solranor.humuus.data.dbmodel.SendingMessage
import org.json.JSONObject

/**
 * 媒体创意
 */
class PostSender(
    override val message: Message,
    override val sendingMessage: SendingMessage
) : MessageSender {
    override suspend fun performOnStepForSend(): Boolean {
        val post = Http.GSON.fromJson<ChatPostBo>(message.localContent, object: TypeToken<ChatPostBo>() {}.type)
        val content = JSONObject().put("pid", post.postID)
        return send2ChatServer(content)
    }
}
