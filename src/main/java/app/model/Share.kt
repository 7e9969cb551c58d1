/*
 * Holds a share's type, target and raw JSON content, which the parse methods decode with Http.GSON
 * into a mini program or webpage object.
 */
package app.model

import app.event.Http
import com.google.gson.JsonObject
import q5.JsonName

data class Share(
    @JsonName("type") val shareType:String,
    @JsonName("target") val shareTarget:String,
    @JsonName("content") val content: JsonObject
){
    /**
     * Neither parse method checks shareType, so the caller chooses which shape to decode the
     * content as.
     */
    fun parseWorkContent():MiniProgramBo{
        return Http.GSON.fromJson(content,MiniProgramBo::class.java)
    }

    fun parseHeaderContent():WebpageBo{
        return Http.GSON.fromJson(content,WebpageBo::class.java)
    }

    override fun toString(): String =
        "ShareBo(type=$shareType, target=$shareTarget, _content=$content)"
}
