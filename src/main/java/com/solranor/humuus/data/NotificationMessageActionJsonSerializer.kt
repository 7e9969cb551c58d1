/*
 * Gson serializer that writes a PlayerState as one JSON primitive holding its state.
 */
package com.solranor.humuus.data

import app.api.PlayerState
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class NotificationMessageActionJsonSerializer : JsonSerializer<Any> {
    override fun serialize(src: Any, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // A value that is not a PlayerState throws a ClassCastException at this cast.
        return JsonPrimitive((src as PlayerState).state)
    }
}
