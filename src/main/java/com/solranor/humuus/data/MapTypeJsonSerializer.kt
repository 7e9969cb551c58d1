/*
 * Gson serializer that writes a ShortFlag as one JSON primitive holding its flag.
 */
package com.solranor.humuus.data

import app.api.ShortFlag
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class MapTypeJsonSerializer : JsonSerializer<Any> {
    override fun serialize(src: Any, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // A value of any other type fails this cast with a ClassCastException.
        return JsonPrimitive((src as ShortFlag).flag)
    }
}
