/*
 * Backs a set-new-password screen for one session. setPassword stores the text and marks it valid
 * when it is 1 to 16 characters long, and submit posts it with SetPasswordRequest after a 200 ms
 * delay. The private MutableLiveData fields are exposed read-only through the
 * BasePasswordViewModel properties, so the screen observes completed, loading, errorMessage2 and
 * result without writing to them.
 */
package app.account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api2.SetPasswordRequest
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.event.ApiResult
import app.event.Http
import app.util2.isNotTrue
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SetNewPasswordViewModel(private val sessionId: String) : PermissionViewModel(), BasePasswordViewModel {
    private val submitting = MutableLiveData<Boolean>()
    private val passwordValid = MutableLiveData<Boolean>()
    private val statusCode = MutableLiveData<SingleEvent<Int>>()
    private val successEvent = MutableLiveData<SingleEvent<Boolean>>()
    private val errorMessage = MutableLiveData<String?>()
    /**
     * Only stored and returned through setValid and isValid; submit does not read it.
     */
    private var enabled: Boolean = false
    private var password: String? = null

    override fun setPassword(value: String) {
        // Any length from 1 to 16 is valid, and each change clears the shown error.
        password = value
        passwordValid.value = value.length in 1..16
        errorMessage.value = null
    }

    override fun getPassword() = password

    override fun setValid(valid: Boolean) {
        enabled = valid
    }

    override fun isValid() = enabled

    /**
     * No token is produced by this flow, so observers get null.
     */
    override val tokenResult: LiveData<SingleEvent<String>>? = null

    override val completed: LiveData<Boolean>
        get() = passwordValid

    override val nextStep: LiveData<SingleEvent<Int>>
        get() = statusCode

    override val errorMessage2: LiveData<String?>
        get() = errorMessage

    override val loading: LiveData<Boolean>
        get() = submitting

    override val result: LiveData<SingleEvent<Boolean>>
        get() = successEvent

    override fun clearError() {
        errorMessage.value = null
    }

    override fun submit() {
        // Requires a valid password and no submission in flight. passwordValid is true only after
        // setPassword has run, so password!! below has a value.
        if (isNotTrue(passwordValid.value) || submitting.value == true) {
            return
        }
        submitting.value = true
        val sessionIdCopy: String = sessionId
        val passwordCopy: String = password!!
        val action = SetPasswordRequest(sessionIdCopy, passwordCopy)
        viewModelScope.launch {
            delay(200)
            val result = Http.postForJSONObject(action)
            if (result is ApiResult.Success) {
                val json = result.data
                // Result 0 fires successEvent and result 1 shows error_message. Other codes and
                // failed requests only clear submitting.
                when (json.getInt("result")) {
                    0 -> successEvent.value = SingleEvent(true)
                    1 -> errorMessage.value = json.getString("error_message")
                }
            }
            delay(10)
            submitting.value = false
        }
    }

}
