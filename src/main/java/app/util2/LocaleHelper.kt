/*
 * Builds a copy of a Configuration with the app's chosen locale, leaving the input unchanged. When
 * useSystem is true, it uses the locale of the application's current resources instead.
 */
package app.util2

import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import app.listeners.HumuusUtils
import com.solranor.humuus.App
import java.util.Locale

object LocaleHelper {
    var languageChoice: Variant? = null

    fun applyLanguage(configuration: Configuration, useSystem: Boolean = false): Configuration {
        val newConfig = Configuration(configuration)
        if (useSystem) {
            // API 24 and up carry a locale list, while older versions hold a single locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                newConfig.locales = App.instance.resources.configuration.locales
            } else {
                newConfig.setLocale(App.instance.resources.configuration.locale)
            }
        } else {
            // Stored ordinal 0 means Mongolian (China), 1 means Simplified Chinese and 2 means US
            // English. Unset or unknown values fall back to Mongolian.
            val languageOrdinal = HumuusUtils.getIntSetting(
                "language", 0)
            val expectLocale = when (languageOrdinal) {
                0 -> Locale("mn", "CN")
                1 -> Locale.SIMPLIFIED_CHINESE
                2 -> Locale.US
                else -> Locale("mn", "CN")
            }

            // Only replace the locale when it differs from the current one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (expectLocale != configuration.locales[0]) newConfig.locales = LocaleList(expectLocale)
            } else {
                if (expectLocale != configuration.locale) newConfig.setLocale(expectLocale)
            }
        }
        return newConfig
    }
}
