/*
 * Gson deserializer that reads a short and returns whatever StateMappings.typeOf gives for it.
 */
package com.solranor.humuus.data

import app.api.StateMappings
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class MessageTypeJsonDeserializer : JsonDeserializer<Any> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any? {
        // asShort keeps only the low 16 bits of a number, so 65536 arrives as 0.
        val type = json.asShort
        return StateMappings.typeOf(type)
    }
}
