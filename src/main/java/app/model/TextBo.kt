/*
 * Wraps a single text string stored under the short JsonName key t.
 */
package app.model

import json.JsonName

data class TextBo(
    @JsonName("t")
    val text: String
)
