/*
 * Sends a location message by reading poi and zoom from the stored local content and posting them
 * through send2ChatServer in a single step.
 */
package chat.sender

import com.google.gson.reflect.TypeToken
import com.solranor.humuus.data.bo.LocationBo
import com.solranor.humuus.data.dbmodel.Message
import com.solranor.humuus.data.dbmodel.SendingMessage
import app.event.Http
import org.json.JSONObject

/**
 * 地图
 */
class LocationSender(
    override val message: Message,
    override val sendingMessage: SendingMessage
) : MessageSender {
    override suspend fun performOnStepForSend(): Boolean {
        val locationBo = Http.GSON.fromJson<LocationBo>(message.localContent, object: TypeToken<LocationBo>() {}.type)
        val content = JSONObject()
            .put("poi", locationBo.poi)
            .put("zoom", locationBo.zoom)
        return send2ChatServer(content)
    }
}
