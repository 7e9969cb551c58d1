/*
 * Runs the sign-up verification step. verify posts the session ID and entered code, then publishes
 * either the server's next step as a one-shot event or its error message, and clears the loading
 * flag afterwards. The loading flag doubles as a guard, so only one request runs at a time.
 */
package app.account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api2.SigninVerifyRequest
import app.base.ui.SingleEvent
import app.event.ApiResult
import app.event.Http
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SignUpVerifyViewModel(private val sessionID: String) : SignUpBaseViewModel() {

    private val mutableLoading = MutableLiveData<Boolean>()

    override val loading: LiveData<Boolean>
        get() = mutableLoading

    private val mutableNextStep = MutableLiveData<SingleEvent<Int>>()

    override val nextStep: LiveData<SingleEvent<Int>>
        get() = mutableNextStep

    private val actionResult = MutableLiveData<SingleEvent<Boolean>>()

    override val result: LiveData<SingleEvent<Boolean>>
        get() = actionResult

    override fun verify(code: String) {
        // Ignores repeat calls while a request is running; loading is set true synchronously
        // below, before the coroutine starts, so a second call in the same frame is already
        // rejected.
        if (mutableLoading.value == true) {
            return
        }

        mutableLoading.value = true

        val action = SigninVerifyRequest(sessionID, code)
        viewModelScope.launch {
            delay(200)
            val result = Http.postForJSONObject(action)
            if (result is ApiResult.Success) {
                // Result 0 means proceed and 1 means show error_message; any other value, like a
                // non-Success result, only leads to loading being cleared.
                when (result.data.getInt("result")) {
                    0 -> {
                        mutableNextStep.value = SingleEvent(result.data.getInt("next_step"))
                    }
                    1 -> {
                        errorMessage.value = result.data.getString("error_message")
                    }
                }
            }

            delay(10)

            // Reached after both server outcomes, so the view is re-enabled whether or not
            // verification passed.
            mutableLoading.value = false
        }
    }
}
