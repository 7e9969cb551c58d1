/*
 * Changes the phone number tied to a session. pushToServer combines the selected country code with
 * the number and posts them. Result 0 emits the session id through sessionEvent, and any other
 * result shows the server's error and clears loading.
 */
package app.account2

import androidx.lifecycle.MutableLiveData
import app.api2.AccountInfoRequest
import app.base.ui.SingleEvent
import app.event.ApiResult
import app.event.Http
import com.solranor.humuus.data.bo.MobileBo

internal class InputPhoneChangeViewModel(private val sessionId: String) :
    BaseInputPhoneViewModel() {
    val sessionEvent = MutableLiveData<SingleEvent<String>>()

    override suspend fun pushToServer(number: String) {
        // countryCode must be set before this runs, or the !! throws.
        val code = countryCode!!
        val mobile = MobileBo(code, number)
        val jo = AccountInfoRequest(
            sessionId,
            mobile
        )
        val data = Http.postForJSONObject(jo)
        if (data is ApiResult.Success) {
            if (data.data.getInt("result") == 0) {
                sessionEvent.value = SingleEvent(sessionId)
            } else {
                errorMessage.value = data.data.getString("error_message")
                loadingState.value = false
            }
        }
    }
}
