/*
 * Gson deserializer that picks the media model by the keys a JSON object has. Duration and width
 * together give VideoBo, duration alone gives AudioBo, and anything else gives ImageBo.
 */
package com.solranor.humuus.data.bo

import app.event.Http
import app.model.AudioBo
import app.model.ImageBo
import app.model.VideoBo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class MediaInfoJsonDeserializer : JsonDeserializer<Any> {
	override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any {
		val obj = json.asJsonObject
		return when {
			(obj.has("duration") && obj.has("width")) -> Http.GSON.fromJson(json.toString(), VideoBo::class.java)
			obj.has("duration") -> Http.GSON.fromJson(json.toString(), AudioBo::class.java)
			else -> Http.GSON.fromJson(json.toString(), ImageBo::class.java)
		}
	}
}
