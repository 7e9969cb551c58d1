/*
 * Forwards the message's local content, parsed as a JSON object, unchanged to send2ChatServer.
 */
package chat.sender

import com.solranor.humuus.data.dbmodel.Message
import com.solranor.humuus.data.dbmodel.SendingMessage
import org.json.JSONObject

class RawJsonSender(
    override val message: Message,
    override val sendingMessage: SendingMessage
) : MessageSender {
    override suspend fun performOnStepForSend(): Boolean {
        val jsonObject = JSONObject(message.localContent)
        return send2ChatServer(jsonObject)
    }
}
