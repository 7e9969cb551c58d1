/*
 * Exchanges a sign-up code, held in the password property, for a token. submit posts the code with
 * the session ID. On result 0 it emits the token as a one-shot event, and on result 1 it sets
 * errorMessage.
 */
package app.account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api2.AccountActionRequest
import app.base.ui.SingleEvent
import app.event.ApiResult
import app.event.Http
import app.util2.hasText
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SignUpCodeTokenViewModel(private val sessionID: String) : SignViewModelBase() {
    var password: String? = null
    private val tokenResult_ = MutableLiveData<SingleEvent<String>>()
    val tokenResult: LiveData<SingleEvent<String>> = tokenResult_

    override fun submit() {
        // Nothing is submitted unless hasText accepts the code; unlike PasswordTokenViewModel,
        // loadingState plays no part here.
        val signUpCode = password.takeIf { it.hasText() } ?: return
        // submittingState stays true from this point until the coroutine ends, so repeated taps
        // start only one request.
        if (submittingState.value == true) return
        submittingState.value = true
        viewModelScope.launch {
            delay(200)
            val request = AccountActionRequest(signUpCode, sessionID)
            val result = Http.postForJSONObject(request)
            if (result is ApiResult.Success) {
                result.data.run {
                    val res = getInt("result")
                    when (res) {
                        0 -> {
                            tokenResult_.value = SingleEvent(getString("token"))
                        }

                        1 -> {
                            errorMessage.value = getString("error_message")
                        }
                    }
                }
            }
            delay(10)
            submittingState.value = false
        }
    }

}
