/*
 * Serializes an ItemContent by passing it back to the Gson context, which with no type argument
 * uses the object's runtime class, so the subtype's fields are written.
 */
package com.solranor.humuus.data.bo

import app.model.ItemContent as ItemContentBo
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class ItemContentJsonSerializer : JsonSerializer<ItemContentBo> {
    override fun serialize(src: ItemContentBo,
                           typeOfSrc: Type,
                           context: JsonSerializationContext): JsonElement {

        return context.serialize(src)
    }
}
