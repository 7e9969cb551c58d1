/*
 * Wraps a TCP frame as a type plus unparsed content; parseContent then decodes the content with
 * the shared Gson instance into the class that matches the type.
 */
package app.model

import app.api.TCPMessageType
import app.event.Http
import app.json.JsonName
import com.google.gson.JsonElement

class TcpMessageBo(
    @JsonName("type")
    val type: TCPMessageType,
    @JsonName("content")
    val contentJson: JsonElement
) {

    /**
     * Returns Any, so callers must cast by type; the when lists every TCPMessageType case without
     * an else, so a new case will not compile until it is mapped here.
     */
    fun parseContent(): Any {
        return when (type) {
            TCPMessageType.Request -> Http.GSON.fromJson(contentJson, TcpRequestMessageBo::class.java)
            TCPMessageType.Response -> Http.GSON.fromJson(contentJson, TcpResponseMessageBo::class.java)
            TCPMessageType.Push -> Http.GSON.fromJson(contentJson, TcpPushMessageBo::class.java)
            TCPMessageType.PushOffline -> Http.GSON.fromJson(contentJson, TcpPushOfflineMessageBo::class.java)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TcpMessageBo) return false

        if (type != other.type) return false
        if (contentJson != other.contentJson) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + contentJson.hashCode()
        return result
    }

    override fun toString(): String {
        return "TcpMessageBo(type=$type, contentJson=$contentJson)"
    }
}
