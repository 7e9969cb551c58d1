/*
 * Gson deserializer that reads a numeric field as a short and returns a ShortFlag instance for it.
 */
package com.solranor.humuus.data

import app.api.MarkState
import app.api.ShortFlag
import app.api.StateMappings
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class MapTypeJsonDeserializer : JsonDeserializer<Any?> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Any? {
        // asShort narrows a number to 16 bits before it is widened back to Int, so 65537 arrives
        // here as 1, and a non-numeric value throws.
        val style: Int = json.asShort.toInt()
        val markStates: Map<Int, MarkState> =
            StateMappings.markStates

        val curentState = if (style == 1) {
            ShortFlag.ShortFlagOne.instance
        } else {
            ShortFlag.ShortFlagOne.instance
        }
        return curentState
    }
}
