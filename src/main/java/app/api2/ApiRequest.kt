package app.api2

import app.listeners.HumuusUtils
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
        return host("www")
    }

    abstract fun getPath(): String

    open fun getParams(): JSONObject {
        return params
    }

    open fun getFullUrl(): String {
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
            val settingVal = HumuusUtils.getIntSetting("language", 0)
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

    companion object {
        /**
         * The one setting behind every base URL. Null keeps the service's own hosts; a run or a test
         * sets it (here, or through the system property "humuus.server") to a server on this
         * machine, e.g. "http://127.0.0.1:8080", and every request base then starts with it.
         */
        @JvmStatic
        var server: String? = System.getProperty("humuus.server")

        /** The base of the service's host [name] ("www" or "api"), or [server] when that is set. */
        @JvmStatic
        fun host(name: String): String = server ?: "https://$name.service.example"
    }

    override fun toString(): String {
        return "Action(url='${getFullUrl()}', params=${getParams()})"
    }
}
