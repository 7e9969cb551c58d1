/*
 * Gson deserializer that maps codes 0 to 3 to TCPMessageType.Zero through Three, and throws for
 * anything else.
 */
package com.solranor.humuus.data

import app.api.MarkState
import app.api.StateMappings
import app.api.TCPMessageType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class TCPMessageTypeJsonDeserializer : JsonDeserializer<Any> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any? {
        // The short read wraps large numbers, so 65539 becomes 3 and selects Three.
        val style: Int = json.asShort.toInt()
        val messageActions: Map<Int, MarkState> =
            StateMappings.markStates

        // Codes of 4 and above and negative codes end in a RuntimeException that propagates out of
        // the Gson parse.
        val curentState = when (style) {
            0 -> {
                TCPMessageType.Zero.instance
            }
            1 -> {
                TCPMessageType.One.instance
            }
            2 -> {
                TCPMessageType.Two.instance
            }
            3 -> {
                TCPMessageType.Three.instance
            }
            else -> throw RuntimeException("not found TCPMessageType")
        }
        return curentState
    }
}
