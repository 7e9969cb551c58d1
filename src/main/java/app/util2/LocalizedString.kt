package app.util2

import android.content.Context
import androidx.annotation.StringRes

/** A string in the language chosen in the app's settings. */
fun Context.getLocalizedString(@StringRes id: Int): String =
    createConfigurationContext(LocaleHelper.applyLanguage(resources.configuration)).getString(id)
