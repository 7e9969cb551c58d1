/*
 * Gson serializer that writes a SendStatus as one JSON primitive holding its status.
 */
package com.solranor.humuus.data

import app.api.SendStatus
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class MessageTypeJsonSerializer : JsonSerializer<Any> {
    override fun serialize(src: Any, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // The parameter is typed Any, so a value of another type throws a ClassCastException here.
        return JsonPrimitive((src as SendStatus).status)
    }
}
