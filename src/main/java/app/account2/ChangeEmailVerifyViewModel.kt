/*
 * Checks a token for an e-mail change session, then posts a MixedAccountRequest for the session.
 * It then either publishes the verified e-mail as a one-shot event or sets errorMessage.
 * mutableLoading acts as a guard, so a call made while a run is in progress returns at once.
 * Loading stays true through both delays and the request.
 */
package app.account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api2.MixedAccountRequest
import app.base.ui.SingleEvent
import app.event.ApiResult
import app.event.Http
import com.solranor.humuus.sign.SetChangeVerifyViewModel
import com.solranor.humuus.sign.SetChangeVerifyViewModel.VerificationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChangeEmailVerifyViewModel(val sessionID: String) : SetChangeVerifyViewModel(sessionID) {

    override val mutableLoading = MutableLiveData<Boolean>()
    override val mutableNextStep = MutableLiveData<SingleEvent<Int>>()
    override val mutableResult = MutableLiveData<SingleEvent<Boolean>>()

    val verifiedEmail = MutableLiveData<SingleEvent<String>>()
    val verifiedEmailLive: LiveData<SingleEvent<String>> = verifiedEmail

    override fun verify(token: String) {
        // A null loading value counts as not loading.
        val loading = mutableLoading.value ?: false
        if (loading) return
        mutableLoading.value = true
        viewModelScope.launch {
            delay(500)
            val result = try {
                verifyToken(token)
            } catch (e: VerificationException) {
                errorMessage.value = e.errorMessage
                false
            }
            if (result) {
                val request = MixedAccountRequest(sessionID, 6)
                val apiResult = Http.postForJSONObject(request)
                // A non-success result, or a result code other than 0 or 1, sets no message. Only
                // loading is cleared.
                if (apiResult is ApiResult.Success) {
                    val json = apiResult.data
                    // 0: success with the new e-mail, 1: failure with a message
                    when (json.getInt("result")) {
                        0 -> {
                            verifiedEmail.value = SingleEvent(json.getString("email"))
                        }
                        1 -> {
                            errorMessage.value = json.getString("error_message")
                        }
                    }
                }
            }
            // Both the success and failure branches reach this point, so loading is cleared after
            // every run that does not throw.
            delay(10)
            mutableLoading.value = false
        }
    }
}
