/*
 * Gson serializer that casts the value to Category and writes its code property as a JSON
 * primitive, the opposite direction of PageJsonDeserializer's number reading.
 */
package com.solranor.humuus.data.bo

import app.model.Category
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class PageJsonSerializer : JsonSerializer<Any> {
	override fun serialize(src: Any, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
		val `object` = src as Category
		return JsonPrimitive(`object`.code)
	}
}
