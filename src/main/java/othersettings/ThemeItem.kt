package othersettings

import app.util2.Status

/** One row of the theme screen; id is the row's title string, theme.code the night mode. */
data class ThemeItem(@JvmField val id: Int, @JvmField val selected: Boolean, @JvmField val theme: Status) {
    val title: Int get() = id
}
