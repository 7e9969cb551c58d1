/*
 * Exchanges a password for a token. setPassword stores the text and allows submission only for
 * lengths 1 to 16, and submit starts a request that sends the password's md5 together with the
 * session ID. A successful reply publishes the token as a one-shot event, while an error reply
 * sets errorMessage.
 */
package app.account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api2.MixedAccountRequest
import app.base.ui.SingleEvent
import app.event.ApiResult
import app.event.Http
import app.util2.Logger2
import app.util2.isNotTrue
import app.util2.md5
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PasswordTokenViewModel(private val sessionID: String): SignViewModelBase(), BasePasswordViewModel {
    private val logger = Logger2("PasswordTokenViewModel")
    private var valid = false
    private val _tokenResult = MutableLiveData<SingleEvent<String>>()
    private var password: String? = null

    override val tokenResult: LiveData<SingleEvent<String>>
        get() = _tokenResult

    /**
     * The password must be set first, or the !! throws. Returns null when the request fails, when
     * the result is 1 (after errorMessage is set) or when any other code comes back.
     */
    private suspend fun fetchToken(): String? {
        val md5 = password!!.md5()
        val request = MixedAccountRequest(md5, sessionID)
        val result = Http.postForJSONObject(request)
        if (result is ApiResult.Success) {
            result.data.run {
                val res = getInt("result")
                when (res) {
                    0 -> {
                        return getString("token")
                    }
                    1 -> {
                        errorMessage.value = getString("error_message")
                    }
                }
            }
        }
        return null
    }

    override fun submit() {
        // loadingState serves as the can-submit flag here, and setPassword sets it, so submission
        // is blocked until a password of acceptable length is entered.
        if (isNotTrue(loadingState.value)) return
        if (submittingState.value == true) return
        submittingState.value = true
        viewModelScope.launch {
            delay(500)
            val inviteCode = fetchToken()
            if (inviteCode != null) {
                _tokenResult.value = SingleEvent(inviteCode)
            }
            delay(10)
            submittingState.value = false
        }
    }

    override fun setPassword(value: String) {
        password = value
        val length = value.length
        // For example, an empty string or one of 17 characters blocks submission, while 8
        // characters allows it.
        loadingState.value = length in 1..16
        errorMessage.value = null
    }

    override fun setValid(value: Boolean) {
        valid = value
    }

    override fun getPassword() = password

    override fun isValid() = valid
}
