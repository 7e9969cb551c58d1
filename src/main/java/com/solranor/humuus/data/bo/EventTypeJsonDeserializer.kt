/*
 * Gson deserializer that turns a JSON number into a StatusCode constant. It accepts only 1 to 6, 9
 * and 20 to 22, and any other number stops parsing with a RuntimeException.
 */
package com.solranor.humuus.data.bo

import app.model.StatusCode
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class EventTypeJsonDeserializer : JsonDeserializer<Any> {
	override fun deserialize(json: JsonElement, typeOfT: Type,
	                         context: JsonDeserializationContext): Any {
		// Gson also parses a quoted number such as "9" here, so that value maps to Code9 as well.
		val intValue = json.asInt
		return when (intValue) {
			1    -> StatusCode.Code1
			2    -> StatusCode.Code2
			3    -> StatusCode.Code3
			4    -> StatusCode.Code4
			5    -> StatusCode.Code5
			6    -> StatusCode.Code6
			9    -> StatusCode.Code9
			20   -> StatusCode.Code20
			21   -> StatusCode.Code21
			22   -> StatusCode.Code22
			else -> throw RuntimeException("cannot found EventType from value:$intValue")
		}
	}
}
