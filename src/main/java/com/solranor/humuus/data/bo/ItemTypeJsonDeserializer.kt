/*
 * Gson deserializer that reads a JSON string and returns the MediaKind that MediaKindLookup.find
 * gives for it, the same lookup ItemJsonDeserializer uses for an item's type field.
 */
package com.solranor.humuus.data.bo

import lookup.MediaKindLookup
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class ItemTypeJsonDeserializer : JsonDeserializer<Any> {
	override fun deserialize(json: JsonElement, typeOfT: Type,
	                         context: JsonDeserializationContext): Any {
		return MediaKindLookup.find(json.asString)
	}
}
