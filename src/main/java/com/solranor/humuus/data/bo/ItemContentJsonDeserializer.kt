/*
 * Picks the concrete ItemContent subtype for a Gson object by which key it carries, then hands the
 * element back to the context for that subtype. The key order matters: an object with "pid"
 * becomes a PostBo even if it also has "time". "time" alone gives an AdBo, and anything else, even
 * an empty object, becomes the recommendation type.
 */
package com.solranor.humuus.data.bo

import app.model.AdBo
import app.model.ItemContent as ItemContentBo
import app.model.PostBo
import app.model.AccountRecommendBo as RecommendBo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ItemContentJsonDeserializer : JsonDeserializer<ItemContentBo> {
    override fun deserialize(json: JsonElement,
                             typeOfT: Type,
                             context: JsonDeserializationContext): ItemContentBo {
        return when {
            // asJsonObject throws if the element is not a JSON object, such as a JSON null or an
            // array.
            json.asJsonObject.has("pid") -> {
                // The anonymous TypeToken yields the subtype's Type, so the context deserializes
                // the subclass rather than the abstract ItemContent.
                context.deserialize<ItemContentBo>(json,
                    object : TypeToken<PostBo>() {}.type)
            }
            json.asJsonObject.has("time") -> {
                context.deserialize<ItemContentBo>(json,
                    object : TypeToken<AdBo>() {}.type)
            }
            else -> {
                context.deserialize<ItemContentBo>(json,
                    object : TypeToken<RecommendBo>() {}.type)
            }
        }
    }
}
