/*
 * Gson deserializer that maps code 1 to PlayerState.PlayerStateOne.instance and code 2 to
 * PlayerStateTwo.instance, and rejects every other code.
 */
package com.solranor.humuus.data

import app.api.MarkState
import app.api.PlayerState
import app.api.StateMappings
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class NotificationMessageActionJsonDeserializer : JsonDeserializer<Any> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Any? {
        // The value is read as a short, so an out-of-range number wraps: 65538 becomes 2 and
        // selects PlayerStateTwo.
        val style: Int = json.asShort.toInt()
        val messageActions: Map<Int, MarkState> =
            StateMappings.markStates

        // Any other code, including 0, raises a RuntimeException that propagates out of the Gson
        // call.
        val curentState = when (style) {
            1 -> {
                PlayerState.PlayerStateOne.instance
            }
            2 -> {
                PlayerState.PlayerStateTwo.instance
            }
            else -> throw RuntimeException("not found NotificationMessageAction")
        }
        return curentState
    }
}
