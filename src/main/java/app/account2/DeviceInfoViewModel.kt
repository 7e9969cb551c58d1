/*
 * Holds the LiveData state for a screen that resolves the language choice and then loads a grid of
 * images when it is created. The init block launches one coroutine in viewModelScope and keeps it
 * in S_Job. That coroutine waits for any pending logout, sizes an image request to the screen and
 * parses the JSON reply into imagesState. It then clears loadingState and finally fires a toast
 * event. Each mutable state is exposed read-only through a matching Live property.
 */
package app.account2

import android.graphics.Point
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api2.NotificationSettingRequest
import app.base.ui.MainActivityHolder
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.event.ApiResult
import app.event.Http
import app.model.ImageBo
import app.model.MediaBo
import app.util2.AccountSwitcher
import app.util2.LocaleHelper
import app.util2.Logger2
import app.util2.Variant
import app.util2.getRealScreenSize
import json.TypeCapture
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.listeners.HumuusUtils
import kotlin.math.ceil

class DeviceInfoViewModel : PermissionViewModel() {

    /** logging */
    private val logger = Logger2("DeviceInfoViewModel")

    /** whether in loading state */
    @JvmField val loadingState = MutableLiveData(true)
    /** how to view loading state */
    val loadingStateLive: LiveData<Boolean>
        get() = loadingState

    /** how language is accessed */
    @JvmField val languageState: MutableLiveData<Variant>
    /** how to view language state */
    val languageStateLive: LiveData<Variant>

    val actionResult = MutableLiveData<SingleEvent<Boolean>>()
    val actionResultLive: LiveData<SingleEvent<Boolean>>
        get() = actionResult


    val navigateState = MutableLiveData<SingleEvent<Boolean>>()
    val navigateStateLive: LiveData<SingleEvent<Boolean>>
        get() = navigateState



    private val imagesState = MutableLiveData<List<MediaBo<ImageBo>>>()
    /** how to view images */
    val imagesStateLive: LiveData<List<MediaBo<ImageBo>>>
        get() = imagesState

    private val toastState = MutableLiveData<SingleEvent<Boolean>>()
    /** how to view toast */
    val toastStateLive: LiveData<SingleEvent<Boolean>>
        get() = toastState

    var requestId: String? = null
    /** the current loading job */
    var S_Job: Job? = null

    /** The session id that registering the device returned; the phone-entry screen gets it. */
    var sessionID: String = ""

    init {
        // Language choice is cached once read from the preferences
        val language = LocaleHelper.languageChoice ?: when (HumuusUtils.getIntSetting("language", 0)) {
            1 -> Variant.SecondVariant
            2 -> Variant.ThirdVariant
            else -> Variant.FirstVariant
        }.also { LocaleHelper.languageChoice = it }
        languageState = MutableLiveData(language)
        languageStateLive = languageState

        S_Job = viewModelScope.launch {

            loadingState.value = true

            // Suspends until a running logout job completes; with no job it continues at once.
            AccountSwitcher.logoutJob?.join()

            // Without a main activity the size is null, no request is sent, imagesState is left
            // unset and loaded stays false.
            val screenSize: Point? = MainActivityHolder.mainActivity?.getRealScreenSize()
            var loaded = false
            if (screenSize != null) {
                // enough images to fill the screen in three columns
                val cellSize = screenSize.x / 3.0f
                // For a 1080x2340 screen, cellSize is 360, rows is ceil(6.5) = 7, and 21 images
                // are requested.
                val rows = ceil(screenSize.y / cellSize).toInt()
                val r = NotificationSettingRequest(rows * 3)
                val result = Http.postForJSONObject(r)
                if (result is ApiResult.Success) {
                    loaded = true
                    val jsonArray = result.data.getJSONArray("images")
                    val images = mutableListOf<MediaBo<ImageBo>>()
                    for (i in 0 until jsonArray.length()) {
                        val jsonString = jsonArray.getString(i)
                        // Each array entry is a JSON string parsed by Gson; the anonymous
                        // TypeCapture subclass keeps the generic MediaBo<ImageBo> type for
                        // parsing.
                        val image: MediaBo<ImageBo> = Http.GSON.fromJson(jsonString, object :
                            TypeCapture<MediaBo<ImageBo>>() {}.type)
                        images.add(image)
                    }
                    imagesState.value = images
                } else {
                    // A failed request publishes an empty list, so observers still get a value.
                    imagesState.value = emptyList()
                }
            }

            loadingState.value = false

            // The pause happens only after a successful load, so the toast comes a second after
            // the images; otherwise it fires right away.
            if(loaded) {
                delay(1000)
            }

            // Reached on every path, with the value true.
            toastState.value = SingleEvent(true)
        }
    }
}
