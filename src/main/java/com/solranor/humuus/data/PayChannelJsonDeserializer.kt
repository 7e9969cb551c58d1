/*
 * Gson deserializer that maps int codes 1, 2 and 3 to ViewModeOne, ViewModeTwo and ViewModeThree,
 * and fails for any other code.
 */
package com.solranor.humuus.data

import app.api.MarkState
import app.api.StateMappings
import app.api.ViewMode
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class PayChannelJsonDeserializer : JsonDeserializer<Any?> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any? {
        // asInt narrows only at 32 bits, unlike the short-based readers, so 65537 stays 65537 and
        // reaches the error branch rather than becoming 1.
        val style: Int = json.asInt
        val payChannels: Map<Int, MarkState> =
            StateMappings.markStates

        // The error message carries the rejected value, e.g. "not found PayChannel for value: 4".
        val curentState = when (style) {
            1 -> {
                ViewMode.ViewModeOne.instance
            }
            2 -> {
                ViewMode.ViewModeTwo.instance
            }
            3 -> {
                ViewMode.ViewModeThree.instance
            }
            else -> throw RuntimeException("not found PayChannel for value: $style")
        }
        return curentState
    }
}
