/*
 * Gson deserializer that maps codes 0 through 5 to PushMessageType.Zero through Five, and fails
 * for any other code.
 */
package com.solranor.humuus.data

import app.api.MarkState
import app.api.PushMessageType
import app.api.StateMappings
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class PushMessageTypeJsonDeserializer : JsonDeserializer<Any> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any? {
        // asShort wraps an out-of-range number before the match, so 65541 becomes 5 and yields
        // Five, while -1 stays -1 and fails.
        val ret: Int = json.asShort.toInt()
        val eventTypes: Map<Int, MarkState> =
            StateMappings.markStates

        // The match is exact, and 0 is a valid code here, unlike the readers that start at 1; 6 or
        // any value outside 0 to 5 throws a RuntimeException out of the Gson call.
        val curentState = when (ret) {
            0 -> {
                PushMessageType.Zero.instance
            }
            1 -> {
                PushMessageType.One.instance
            }
            2 -> {
                PushMessageType.Two.instance
            }
            3 -> {
                PushMessageType.Three.instance
            }
            4 -> {
                PushMessageType.Four.instance
            }
            5 -> {
                PushMessageType.Five.instance
            }
            else -> throw RuntimeException("not found PushMessageType")
        }
        return curentState
    }
}
