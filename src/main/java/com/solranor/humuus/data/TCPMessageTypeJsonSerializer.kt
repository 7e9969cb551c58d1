/*
 * Gson serializer that writes a TCPMessageType as one JSON primitive holding its code.
 */
package com.solranor.humuus.data

import app.api.TCPMessageType
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class TCPMessageTypeJsonSerializer : JsonSerializer<Any> {
    override fun serialize(src: Any, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // A value that is not a TCPMessageType throws a ClassCastException at this cast.
        return JsonPrimitive((src as TCPMessageType).code)
    }
}
