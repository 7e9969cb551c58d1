/*
 * Gson deserializer that builds an ItemBo from a JSON object with index, type, weight and content
 * fields. MediaKindLookup resolves the type string, and that kind picks the Type token used to
 * deserialize content. Content is parsed through the passed context, so it uses the same Gson
 * setup as the outer object.
 */
package com.solranor.humuus.data.bo

import lookup.MediaKindLookup
import app.model.AddressBookBoStore
import app.model.EntryStore
import app.model.ItemBo
import app.model.ItemContent
import app.model.MediaKind
import app.model.PublishLocationBoStore
import app.model.PublishingPostBoStore
import app.util2.Logger2
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class ItemJsonDeserializer : JsonDeserializer<Any> {
	private val logger = Logger2("ItemJsonDeserializer")

	override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext): Any {
		val json2 = json.asJsonObject
		val indexValue = json2["index"]
		// A missing index defaults to 0, while a missing weight below stays null.
		val index = if (indexValue == null) 0 else indexValue.asInt
		val type = MediaKindLookup.find(json2["type"].asString)
		val weightValue = json2["weight"]
		val weight = if (weightValue == null) null else weightValue.asInt
		val content = json2["content"]

		// the content model depends on the item type
		val content2: ItemContent = when (type) {
			// The target type comes from the type property of a new store instance. Audio, Video,
			// Photo and Gif each use a different store, and any other kind throws.
			MediaKind.Audio -> {
				context.deserialize<ItemContent>(content, AddressBookBoStore().type)
			}
			MediaKind.Video -> {
				context.deserialize<ItemContent>(content, EntryStore().type)
			}
			MediaKind.Photo -> {
				context.deserialize<ItemContent>(content, PublishLocationBoStore().type)
			}
			MediaKind.Gif -> {
				context.deserialize<ItemContent>(content, PublishingPostBoStore().type)
			}
			else -> throw RuntimeException("cannot handle type: $type")

		}

		return ItemBo(index, type, weight, content2)
	}
}
