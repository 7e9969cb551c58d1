/*
 * Gson serializer that writes a StatusCode as a bare JSON primitive holding its code property, the
 * opposite direction of EventTypeJsonDeserializer.
 */
package com.solranor.humuus.data.bo

import app.model.StatusCode
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class EventTypeJsonSerializer : JsonSerializer<Any> {
	override fun serialize(src: Any, typeOfSrc: Type,
	                       context: JsonSerializationContext): JsonElement {
		// It is registered for Any, so a value that is not a StatusCode fails here with a
		// ClassCastException.
		val `object` = src as StatusCode
		return JsonPrimitive(`object`.code)
	}
}
