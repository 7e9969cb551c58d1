/*
 * Holds a link's type, value and optional JSON params, and toPayload turns the link into a
 * TaggedClickableSpan with empty text.
 */
package app.model

import app.text2.TaggedClickableSpan
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import q5.JsonName

data class Link(
    @JsonName("type") val type: String,
    @JsonName("value") val value: String,
    @JsonName("params") val params: JsonObject?
) {
    //把类型、值和原始类型的参数放进span的属性里
    fun toPayload(): TaggedClickableSpan {
        val span = TaggedClickableSpan("")
        span.attributes["t"] = type
        span.attributes["v"] = value
        params?.let { json ->
            for (key in json.keySet()) {
                // A param that is an object, array or JSON null is skipped.
                val prim = json[key] as? JsonPrimitive ?: continue
                // A primitive keeps its JSON kind, so true stays a Boolean, 3 a Number and "x" a
                // String; because t and v are set first, a param named t or v overwrites them.
                when {
                    prim.isBoolean -> span.attributes[key] = prim.asBoolean
                    prim.isNumber -> span.attributes[key] = prim.asNumber
                    prim.isString -> span.attributes[key] = prim.asString
                }
            }
        }
        return span
    }

}
