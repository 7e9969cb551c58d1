/*
 * Gson serializer that writes a TCPRequestMessageType as one JSON primitive holding its code.
 */
package com.solranor.humuus.data

import app.api.TCPRequestMessageType
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class TCPRequestMessageTypeJsonSerializer : JsonSerializer<Any> {
    override fun serialize(src: Any, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // A value of any other type passed here fails this cast with a ClassCastException.
        return JsonPrimitive((src as TCPRequestMessageType).code)
    }
}
