/*
 * Gson serializer that writes a PushMessageType as one JSON primitive holding its code.
 */
package com.solranor.humuus.data

import app.api.PushMessageType
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class PushMessageTypeJsonSerializer : JsonSerializer<Any> {
    override fun serialize(src: Any, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // A value that is not a PushMessageType throws a ClassCastException at this cast.
        return JsonPrimitive((src as PushMessageType).code)
    }
}
