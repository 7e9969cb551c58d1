package othersettings

import app.util2.Variant

/** One row of the language screen; id is the row's title string. */
data class LanguageItem(@JvmField val id: Int, @JvmField val selected: Boolean, @JvmField val language: Variant) {
    val title: Int get() = id
}
