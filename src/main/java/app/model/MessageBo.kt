/*
 * Holds one message with its sender, session, timestamp and id; content stays a raw JsonElement
 * for callers to parse according to the message or session type.
 */
package app.model

import app.api.SendStatus
import app.api.SessionType
import app.json.JsonName
import com.google.gson.JsonElement

data class MessageBo(
    @JsonName("mt")
    val type: SendStatus,
    @JsonName("mc")
    val content: JsonElement,
    @JsonName("st")
    val sessionType: SessionType,
    @JsonName("sid")
    val sessionID: Long,
    @JsonName("sender")
    val senderID: Long,
    @JsonName("ts")
    val timestamp: Long,
    @JsonName("id")
    val messageID: String,
)
