/*
 * Image height and width with an optional rgb string, exposed as an ImageSize.
 */
package app.model

import json.JsonName

data class ImageBo(
    @JsonName("height")
    val height: Int,
    @JsonName("width")
    val width: Int,
    @JsonName("rgb")
    val rgb: String? = null
) : ImageSize
