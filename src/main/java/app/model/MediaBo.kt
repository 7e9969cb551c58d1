/*
 * Describes a media item by key, URL, size, MIME type and typed info, with marks and encryption
 * defaulting to null.
 */
package app.model

/**
 * Obj is covariant, so a MediaBo of a subtype can stand where its supertype's MediaBo is expected.
 */
data class MediaBo<out Obj : ImageSize>(
    @q5.b_2("key")
    val key: Long,
    @q5.b_2("url")
    val url: String,
    @q5.b_2("size")
    val length: Long,
    @q5.b_2("mime_type")
    val mimeType: String,
    @q5.b_2("info")
    val info: Obj,
    @q5.b_2("marks")
    val marks: List<MarkBo>? = null,
    @q5.b_2("encrypt")
    val encrypt: EncryptInfo? = null
)
