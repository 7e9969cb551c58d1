/*
 * Holds what a link preview displays under one-letter JSON keys; only the description may be null.
 */
package app.model

import q5.JsonName

//超链接的显示数据
data class LinkPreview(
    @JsonName("u") val url:String,
    @JsonName("c") val cover:String,
    @JsonName("t") val title:String,
    @JsonName("d") val description:String?
) {
    override fun toString(): String =
        "LinkBo(url=$url, cover=$cover, title=$title, description=$description)"
}
