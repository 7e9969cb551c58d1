package othersettings

import app.api2.SessionRequest
import app.event.ApiResult
import app.event.Http
import app.listeners.HumuusUtils
import app.model.DeviceBo
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Runs after a language change (ClickDispatcher launches it in the language view model's scope):
 * the device, whose lang_app follows the new choice, is uploaded again, and its hash is stored as
 * the home screen stores it after its own upload, so that upload is not repeated.
 */
class SetLanguageSuspend(@Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val device = DeviceBo.createDeviceBo()
        if (Http.postForString(SessionRequest(device)) is ApiResult.Success<*>) {
            HumuusUtils.setSetting("uploaded_device", device.hashCode())
        }
    }
}
