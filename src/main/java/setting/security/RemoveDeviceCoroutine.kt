/*
 * Posts a session mutation for the device's trustID. On success, it removes the device and
 * republishes the page result via replaceItems. Loading is cleared on every outcome.
 */
package setting.security

import app.api2.SessionMutationRequest
import app.event.ApiResult
import app.event.Http
import app.model.TrustDeviceBo

internal suspend fun TrustDeviceViewModel.removeDeviceCoroutine(deviceBo: TrustDeviceBo) {
    val request = SessionMutationRequest(deviceBo.trustID)

    when (val result = Http.postForString(request)) {
        is ApiResult.Success -> {
            devices.remove(deviceBo)
            pagingResult.value = pagingResult.value?.replaceItems(null)
        }
        else -> {}
    }
    loading.value = false
}
