package theme

import app.util2.Status
import com.solranor.imgs.R

/**
 * One row of the theme setting: [theme] is the night mode it picks (Ready light, Paused dark,
 * Failed follow the system; its code is AppCompat's night mode).
 */
data class ThemeItem(
    @JvmField val id: Int,
    @JvmField val selected: Boolean,
    @JvmField val theme: Status
) {
    val isSelected: Boolean
        get() = selected

    val title: Int
        get() = when (theme) {
            Status.Ready -> R.string.humuus_theme_light
            Status.Paused -> R.string.humuus_theme_dark
            else -> R.string.humuus_theme_follow_system
        }
}
