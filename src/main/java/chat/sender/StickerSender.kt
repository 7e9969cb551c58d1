/*
 * Sends a sticker message by parsing the stored local JSON content as an AnimationBo and passing
 * only its key, under "k", to send2ChatServer, returning that result, with no upload step.
 */
package chat.sender

import com.google.gson.reflect.TypeToken
import app.event.Http
import app.model.AnimationBo
import com.solranor.humuus.data.dbmodel.Message
import com.solranor.humuus.data.dbmodel.SendingMessage
import org.json.JSONObject

class StickerSender(
    override val message: Message,
    override val sendingMessage: SendingMessage
) : MessageSender {

    private class AnimationTypeToken : TypeToken<AnimationBo>()

    override suspend fun performOnStepForSend(): Boolean {
        val animation = Http.GSON.fromJson<AnimationBo>(message.localContent, AnimationTypeToken().type)
        val content = JSONObject().put("k", animation.key)
        return send2ChatServer(content)
    }
}
