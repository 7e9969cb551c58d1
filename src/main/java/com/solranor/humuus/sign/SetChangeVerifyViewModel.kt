/*
 * Runs a code-verification step for a session: verify posts the session ID and entered token, then
 * publishes a next-step event, an error message or nothing, with a loading flag set around the
 * work. Subclasses can replace the LiveData holders or override verifyToken to change how a token
 * is checked.
 */
package com.solranor.humuus.sign

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ui.SingleEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.event.ApiResult
import app.event.Http
import app.api2.SessionRequest
import app.account2.SignUpBaseViewModel

open class SetChangeVerifyViewModel(private val sessionID: String) : SignUpBaseViewModel() {
    class VerificationException(val errorMessage: String) : Exception()

    open val mutableLoading = MutableLiveData<Boolean>()
    override val loading: LiveData<Boolean>
        get() = mutableLoading
    open val mutableResult = MutableLiveData<SingleEvent<Boolean>>()
    override val result: LiveData<SingleEvent<Boolean>>
        get() = mutableResult
    open val mutableNextStep = MutableLiveData<SingleEvent<Int>>()
    override val nextStep: LiveData<SingleEvent<Int>>
        get() = mutableNextStep

    override fun verify(token: String) {
        // A second call while a check is still running is ignored, so only one request is in
        // flight at a time.
        if (mutableLoading.value == true) return
        mutableLoading.value = true
        viewModelScope.launch {
            delay(500)
            try {
                if (verifyToken(token)) {
                    // Only a true result publishes step 0; a false result leaves nextStep
                    // untouched and just clears loading below.
                    mutableNextStep.value = SingleEvent(0)
                }
            } catch (e: VerificationException) {
                errorMessage.value = e.errorMessage
            }
            delay(10)
            mutableLoading.value = false
        }
    }

    // "result" 0 accepts the token, 1 rejects it with an "error_message"
    open suspend fun verifyToken(token: String): Boolean {
        val data = SessionRequest(sessionID, token)
        val response = Http.postForJSONObject(data)
        if (response is ApiResult.Success) {
            val body = response.data
            // A non-success response, or a result code other than 0 or 1, falls through to the
            // final return false.
            when (body.getInt("result")) {
                0 -> return true
                1 -> throw VerificationException(body.getString("error_message"))
            }
        }
        return false
    }

}
