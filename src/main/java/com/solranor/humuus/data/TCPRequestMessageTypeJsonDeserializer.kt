/*
 * Gson deserializer that maps codes 1 and 2 to TCPRequestMessageType.One and Two, and throws for
 * the rest.
 */
package com.solranor.humuus.data

import app.api.MarkState
import app.api.StateMappings
import app.api.TCPRequestMessageType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class TCPRequestMessageTypeJsonDeserializer : JsonDeserializer<Any> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any? {
        // The short read wraps large numbers, so 65537 becomes 1 and yields One.
        val style: Int = json.asShort.toInt()
        val messageActions: Map<Int, MarkState> =
            StateMappings.markStates

        // 0 is not accepted here, unlike the TCPMessageType range that starts at 0, so it throws
        // along with every other unmatched code.
        val curentState = when (style) {
            1 -> {
                TCPRequestMessageType.One.instance
            }
            2 -> {
                TCPRequestMessageType.Two.instance
            }
            else -> throw RuntimeException("not found TCPRequestMessageType")
        }
        return curentState
    }
}
