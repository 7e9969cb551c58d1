/*
 * Gson deserializer that reads an int from the JSON element and returns whatever
 * StateMappings.kindOf gives for it.
 */
package com.solranor.humuus.data

import app.api.StateMappings
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class CredentialTypeJsonDeserializer : JsonDeserializer<Any> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any? {
        // asInt also accepts a numeric string such as "2" and throws on anything non-numeric.
        val type = json.asInt
        return StateMappings.kindOf(type)
    }
}
