/*
 * Checks a token and, if it is verified, asks the server for the account's mobile number, then
 * publishes it as a one-shot event. The base class's overridable LiveData hooks are backed by this
 * class's loading, countdown and verifyResult fields, so both classes share one loading flag, one
 * result stream and one next-step stream. The fields are set directly with value, so verify has to
 * be called on the main thread.
 */
package app.account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api2.AccountActionRequest
import app.base.ui.SingleEvent
import app.event.ApiResult
import app.event.Http
import app.util2.Logger2
import com.solranor.humuus.data.bo.MobileBo
import com.solranor.humuus.sign.SetChangeVerifyViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SetChangePhoneVerifyViewModel(sessionID: String) :
    SetChangeVerifyViewModel(sessionID) {
    val sessionId = sessionID
    override val loading = MutableLiveData<Boolean>()
    val countdown = MutableLiveData<SingleEvent<Int>>()
    val verifyResult = MutableLiveData<SingleEvent<Boolean>>()
    val mobileResult = MutableLiveData<SingleEvent<MobileBo>>()
    val mobileResultLiveData: LiveData<SingleEvent<MobileBo>>
        get() = mobileResult
    val logger = Logger2("SetChangePhoneVerifyViewModel")
    /**
     * The next-step hook and its mutable form both resolve to the same countdown instance; result
     * and mutableResult likewise share verifyResult.
     */
    override val nextStep: LiveData<SingleEvent<Int>>
        get() = countdown
    override val result: LiveData<SingleEvent<Boolean>>
        get() = verifyResult
    override val mutableResult: MutableLiveData<SingleEvent<Boolean>>
        get() = verifyResult
    override val mutableNextStep: MutableLiveData<SingleEvent<Int>>
        get() = countdown
    override val mutableLoading: MutableLiveData<Boolean>
        get() = loading

    override fun verify(token: String) {
        // A call made while another is still in flight returns at once, so repeated taps do not
        // start parallel verifications.
        if (loading.value == true) return
        loading.value = true
        viewModelScope.launch {
            delay(500)
            // A VerificationException counts as unverified and puts its message in errorMessage;
            // other exceptions are not caught here.
            val verified = try {
                verifyToken(token)
            } catch (e: SetChangeVerifyViewModel.VerificationException) {
                errorMessage.value = e.errorMessage
                false
            }
            if (verified) {
                val bo = AccountActionRequest(sessionId, 8)
                val data = Http.postForJSONObject(bo)
                // A response that is not a Success posts no event and no error message; only the
                // loading flag is cleared below.
                if (data is ApiResult.Success) {
                    val json = data.data
                    // result 0: success, 1: failure with a message
                    when (json.getInt("result")) {
                        0 -> {
                            // The mobile field is read as a string and then parsed again with Gson
                            // into a MobileBo.
                            val mobile = json.getString("mobile")
                            val mobileBo = Http.GSON.fromJson(mobile, MobileBo::class.java)
                            mobileResult.value = SingleEvent(mobileBo)
                        }
                        // A result code other than 0 or 1 posts nothing.
                        1 -> errorMessage.value =
                            json.getString("error_message")
                    }
                }
            }
            // Every path that does not throw reaches this point, so the guard at the top is
            // released after a failed check or a failed request.
            delay(10)
            loading.value = false
        }
    }
}
