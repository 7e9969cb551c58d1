/*
 * Builds a snapshot of the device and app settings through the suspending createDeviceBo. It turns
 * the stored language and theme settings into codes, reads the advertising ID and device ID on the
 * IO dispatcher, and takes build and locale values before filling DeviceBo. The language choice is
 * shared through LocaleHelper: the default argument caches it there, so later calls skip the
 * settings read.
 */
package app.model

import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.ads.identifier.AdvertisingIdClient
import app.listeners.HumuusUtils
import app.util2.LocaleHelper
import app.util2.Logger2
import app.util2.Status
import app.util2.Variant
import app.util2.getAppVersionName
import app.util2.getDeviceId
import app.util2.getLocaleTag
import com.solranor.humuus.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import q5.b_2
import java.util.Locale

/**
 * Every property is private and fixed at construction, so createDeviceBo decides what each field
 * holds.
 */
data class DeviceBo(
    @b_2("device_id") private val deviceId: String?,
    @b_2("type") private val type: Int,
    @b_2("model") private val model: String,
    @b_2("name") private val name: String?,
    @b_2("version_sys") private val versionSys: String,
    @b_2("version_app") private val versionApp: String,
    @b_2("lang_sys") private val langSys: String,
    @b_2("lang_app") private val langApp: String,
    @b_2("font") private val font: Int,
    @b_2("theme") private val theme: Int,
    @b_2("idfd") private val androidId: String?,
    @b_2("idfa") private val advertisementID: String?,
    @b_2("imei") private val imei: String?,
    @b_2("meid") private val meid: String?,
    @b_2("mac") private val mac: String?,
    @b_2("imsi") private val imsi: String?,
) {
    companion object {
        suspend fun createDeviceBo(
            // Uses the cached language, otherwise reads the stored setting and caches it
            variant: Variant = LocaleHelper.languageChoice ?: HumuusUtils.getIntSetting("language", 0).let {
                // Setting 1 gives SecondVariant and 2 gives ThirdVariant; 0, the default, and any
                // unknown value fall back to FirstVariant.
                when (it) {
                    1 -> Variant.SecondVariant
                    2 -> Variant.ThirdVariant
                    else -> Variant.FirstVariant
                }
            }.also { LocaleHelper.languageChoice = it }
        ): DeviceBo {
            // The chosen variant picks the app language tag, for example a stored setting of 2
            // leads to ThirdVariant and so to "en-US".
            val langApp = when (variant) {
                Variant.FirstVariant -> "mn-CN"
                Variant.SecondVariant -> "zh-CN"
                Variant.ThirdVariant -> "en-US"
            }
            // The theme goes through Status and back: 1 gives Ready and then 1, 2 gives Paused and
            // then 2, and any other stored value, such as 7, gives Failed and then 0.
            val theme: Int = when (HumuusUtils.getIntSetting("theme", 0).let {
                when (it) {
                    1 -> Status.Ready
                    2 -> Status.Paused
                    else -> Status.Failed
                }
            }) {
                Status.Paused -> 2
                Status.Ready -> 1
                Status.Failed -> 0
            }
            // Gives null when no provider is available or when any exception occurs; the exception
            // is logged first.
            val advertisementId: String? = withContext(Dispatchers.IO) {
                try {
                    if (AdvertisingIdClient.isAdvertisingIdProviderAvailable(App.instance)) {
                        val adInfoFuture = AdvertisingIdClient.getAdvertisingIdInfo(App.instance)
                        // get() blocks until the future completes, which is why this runs on the
                        // IO dispatcher.
                        val adInfo = adInfoFuture.get()
                        adInfo.id
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    Log.e(Logger2.appLogger.tag, e.message, e)
                    null
                }
            }
            val deviceId = withContext(Dispatchers.IO) { getDeviceId(App.instance) }
            // Uppercasing with Locale.ROOT keeps the manufacturer text the same whatever the
            // device locale is.
            val model =
                "${Build.MANUFACTURER.uppercase(Locale.ROOT)} ${Build.MODEL}"
            // Only the SDK level is sent, for example "Android 33", not the release name.
            val versionSys = "Android ${Build.VERSION.SDK_INT}"
            val versionApp = getAppVersionName()
            val langSys = getLocaleTag()
            // type is always 1 and font always 0, and name, imei, meid, mac and imsi are always
            // null; the Android ID is read from Settings.Secure on the calling thread.
            return DeviceBo(
                model = model,
                deviceId = deviceId,
                type = 1,
                name = null,
                versionSys = versionSys,
                versionApp = versionApp,
                langSys = langSys,
                langApp = langApp,
                font = 0,
                theme = theme,
                androidId = Settings.Secure.getString(
                    App.instance.contentResolver,
                    Settings.Secure.ANDROID_ID
                ),
                advertisementID = advertisementId,
                imei = null,
                meid = null,
                mac = null,
                imsi = null
            )
        }
    }
}
