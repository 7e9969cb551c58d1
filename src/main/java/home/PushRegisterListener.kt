/*
 * Receives push-registration results and logs both success and failure. On success, it sends the
 * token to the server with a device type derived from the push platform. Tokens from platforms
 * outside the five mapped vendors are logged but never sent.
 */
package home

import androidx.lifecycle.viewModelScope
import app.api2.RegisterConfigRequest
import com.solranor.push.PushCallback
import com.solranor.push.PushChannel.PushPlatform
import device.DeviceType
import app.event.Http
import kotlinx.coroutines.launch

class PushRegisterListener(
    val viewModel: HomeViewModel
) : PushCallback {
    override fun onRegistered(type: PushPlatform, token: String) {
        viewModel.logger.log("registerPushSuccess type:" + type + ", token: " + token)
        // Map the push vendor to the device type reported to the server
        val deviceType = when (type) {
            PushPlatform.HUAWEI -> DeviceType.HUAWEI
            PushPlatform.XIAOMI -> DeviceType.XIAOMI
            PushPlatform.MEIZU -> DeviceType.MEIZU
            PushPlatform.OPPO -> DeviceType.OPPO
            PushPlatform.VIVO -> DeviceType.VIVO
            else -> return
        }
        // The send is launched because onRegistered is not suspending, and the returned string is
        // ignored. The request lives in the view model's scope and is cancelled with it.
        viewModel.viewModelScope.launch {
            Http.postForString(RegisterConfigRequest(deviceType, token))
        }
    }

    override fun onError(errorCode: Int, reason: String?) {
        viewModel.logger.log("registerPushFailed errorCode:" + errorCode + ", reason: " + reason)
    }
}
