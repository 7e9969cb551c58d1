package app.api2

import app.listeners.SettingsUtils
import app.util2.LocaleHelper
import app.util2.Variant
import app.util2.getAppVersionName
import org.json.JSONObject

/**
 * Every request inherits "v" and "lang" from this base init. Subclass init blocks run afterwards
 * and add their own keys.
 */
abstract class ApiRequest {
    @JvmField
    val params = JSONObject()

    open fun getBaseUrl(): String {
        return "https://www.service.example"
    }

    abstract fun getPath(): String

    fun getParams(): JSONObject {
        return params
    }

    fun getFullUrl(): String {
        return getBaseUrl() + getPath()
    }

    /**
     * This runs before any subclass sets the fields that getPath or getBaseUrl return, so it must
     * not call them.
     */
    init {
        params.put("v", getAppVersionName())

        // A cached choice wins. Otherwise the setting is read, values outside 0..2 become
        // FirstVariant, and the result is cached.
        val languageChoice = LocaleHelper.languageChoice ?: kotlin.run {
            val settingVal = SettingsUtils.getIntSetting("language", 0)
            val choice = when (settingVal) {
                0 -> Variant.FirstVariant
                1 -> Variant.SecondVariant
                2 -> Variant.ThirdVariant
                else -> Variant.FirstVariant
            }

            LocaleHelper.languageChoice = choice
            choice
        }
        val lang = when (languageChoice) {
            Variant.FirstVariant -> "mn-CN"
            Variant.SecondVariant -> "zh-CN"
            Variant.ThirdVariant -> "en-US"
        }

        params.put("lang", lang)
    }

    override fun toString(): String {
        return "Action(url='${getFullUrl()}', params=${getParams()})"
    }
}
