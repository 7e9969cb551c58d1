/*
 * Row data given by resource id or string, with bottom text, keyed by textRes.
 */
package com.solranor.humuus.componet

data class TextHolderItem(
        @JvmField var textRes: Int = 0,
        @JvmField var text: String? = null,
        var clickable: Boolean = false,
        @JvmField var bottomTextRes: Int = 0,
        @JvmField var bottomText: String? = null
) : LongKey(textRes.toLong()) {
}
