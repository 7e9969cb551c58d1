/*
 * Gson serializer that casts the value to MediaKind and writes its value property as a JSON
 * primitive, the opposite direction of ItemTypeJsonDeserializer.
 */
package com.solranor.humuus.data.bo

import app.model.MediaKind
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class ItemTypeJsonSerializer : JsonSerializer<Any> {
	override fun serialize(src: Any, typeOfSrc: Type,
	                       context: JsonSerializationContext): JsonElement {
		val `object` = src as MediaKind
		return JsonPrimitive(`object`.value)
	}
}
