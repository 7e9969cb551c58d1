package app.api2

import app.api.SendStatus
import app.api.SessionType
import org.json.JSONObject

/**
 * Sends a chat message: its type ("mt"), the session's type and id ("st", "sid") and its content
 * ("mc"). The reply's payload is the stored MessageBo.
 */
class ChatSendRequest(type: SendStatus, sessionType: SessionType, sessionID: Long, content: JSONObject) : ChatRequest() {
    override fun getPath() = "/send"

    init {
        params.put("mt", type.status)
        params.put("st", sessionType.code)
        params.put("sid", sessionID)
        params.put("mc", content)
    }
}
