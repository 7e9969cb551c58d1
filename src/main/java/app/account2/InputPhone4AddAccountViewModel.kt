/*
 * Submits a phone number for an existing session and reports the outcome through LiveData: a
 * one-shot session ID on success, or an error message.
 */
package app.account2

import androidx.lifecycle.MutableLiveData
import app.api2.AccountActionRequest
import app.base.ui.SingleEvent
import app.event.ApiResult
import app.event.Http
import com.solranor.humuus.data.bo.MobileBo

class InputPhone4AddAccountViewModel(
    val sessionID: String
) : BaseInputPhoneViewModel() {


    val pushResult: MutableLiveData<SingleEvent<String>> = MutableLiveData()

    /**
     * Sets LiveData with value, so it must run on the main thread. countryCode must already be
     * set, or !! throws.
     */
    override suspend fun pushToServer(
        number: String
    ) {
        val request = AccountActionRequest(sessionID, MobileBo(countryCode!!, number))
        when (val result = Http.postForJSONObject(request)) {
            is ApiResult.Success -> {
                // Result 0 emits the session ID once as a SingleEvent. Any other code shows the
                // server's error_message and turns loading off. Results other than Success change
                // no LiveData here.
                when (result.data.getInt("result")) {
                    0 -> {
                        pushResult.value = SingleEvent(sessionID)
                    }

                    else -> {
                        errorMessage.value = result.data.getString("error_message")
                        loadingState.value = false
                    }
                }
            }

            else -> {

            }
        }
    }
}
