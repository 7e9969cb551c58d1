package com.solranor.humuus.componet

/**
 * Row data. Only textRes is passed to LongKey; text and the bottom fields are not.
 */
data class TextHolderItem(
        var textRes: Int = 0,
        var text: String? = null,
        var clickable: Boolean = false,
        var bottomTextRes: Int = 0,
        var bottomText: String? = null
) : LongKey(textRes.toLong()) {
}
