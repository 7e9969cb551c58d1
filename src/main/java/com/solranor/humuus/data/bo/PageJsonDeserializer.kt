/*
 * Gson deserializer that maps a JSON integer from 0 to 8 onto Category.Type0 to Type8. For
 * example, 4 yields Category.Type4, while 9 or -1 throws a RuntimeException.
 */
package com.solranor.humuus.data.bo

import app.model.Category
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class PageJsonDeserializer : JsonDeserializer<Any> {
	override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any {
		val intValue = json.asInt
		return when (intValue) {
			0    -> Category.Type0
			1    -> Category.Type1
			2    -> Category.Type2
			3    -> Category.Type3
			4    -> Category.Type4
			5    -> Category.Type5
			6    -> Category.Type6
			7    -> Category.Type7
			8    -> Category.Type8
			else -> throw RuntimeException("cannot found Page from value:$intValue")
		}
	}
}
