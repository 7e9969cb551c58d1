package home

import androidx.lifecycle.viewModelScope
import app.api2.RegisterConfigRequest
import com.solranor.push.PushCallback
import com.solranor.push.PushManager.PushType
import device.DeviceType
import app.event.Http
import kotlinx.coroutines.launch

class PushRegisterListener(
    val viewModel: HomeViewModel
) : PushCallback {
    override fun onSuccess(type: PushType, token: String) {
        viewModel.logger.log("registerPushSuccess type:" + type + ", token: " + token)
        // Map the push vendor to the device type reported to the server
        val deviceType = when (type) {
            PushType.HUAWEI -> DeviceType.HUAWEI
            PushType.XIAOMI -> DeviceType.XIAOMI
            PushType.MEIZU -> DeviceType.MEIZU
            PushType.OPPO -> DeviceType.OPPO
            PushType.VIVO -> DeviceType.VIVO
            else -> return
        }
        // Launched in viewModelScope, so the request is cancelled once the view model is cleared.
        viewModel.viewModelScope.launch {
            Http.postForString(RegisterConfigRequest(deviceType, token))
        }
    }

    override fun onFailure(errorCode: Int, reason: String?) {
        viewModel.logger.log("registerPushFailed errorCode:" + errorCode + ", reason: " + reason)
    }
}
