/*
 * Handles the verification-code step for a session. It sends a code on creation, runs a 60-second
 * resend countdown, and exchanges the entered code for a token. useVoice selects the request types
 * for both sending and checking. sendSms proceeds only when the countdown was never started or has
 * reached zero. submit proceeds only when no check is in flight, as tracked by submittingState.
 * Server errors surface through errorMessage, and a successful check emits the token once.
 */
package app.account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api2.EmailRequest
import app.api2.MixedAccountRequest
import app.api2.SessionMutationRequest
import app.base.ui.SingleEvent
import app.event.ApiResult
import app.event.Http
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VerificationCodeTokenViewModel(
    val sessionID: String,
    val useVoice : Boolean
) : SignViewModelBase() {

    val countdownState = MutableLiveData<Int>()
    val countdown : LiveData<Int> = countdownState

    val tokenState = MutableLiveData<SingleEvent<String>>()
    val token : LiveData<SingleEvent<String>> = tokenState

    init {
        sendSms()
    }



    /**
     * Returns silently when no code has been entered or a check is already running.
     */
    override fun submit() {
        val verifyCode = code ?: return
        if (submittingState.value == true) {
            return
        }
        // Set before launching, so a second tap handled before the coroutine starts still sees
        // true.
        submittingState.value = true
        viewModelScope.launch {
            delay(200)
            // The request runs on IO, so results are published with postValue rather than value.
            withContext(Dispatchers.IO) {
                val request = if (useVoice) {
                     EmailRequest(sessionID, verifyCode, 11)
                } else {
                     SessionMutationRequest(sessionID, verifyCode, 10)
                }
                // An Error result posts nothing; only the submitting flag is reset below.
                when(val result = Http.postForJSONObject( request )) {
                    is ApiResult.Error -> {

                    }
                    is ApiResult.Success -> {
                        val data = result.data
                        val result = data.getInt("result")
                        when(result) {
                            0 -> {
                                val token = data.getString("token")
                                tokenState.postValue(SingleEvent(token))
                            }
                            else -> {
                                val error = data.getString("error_message")
                                errorMessage.postValue(error)
                            }
                        }
                    }
                }
            }
            delay(10)
            // Runs on the main dispatcher again after withContext, so value can be set directly.
            // It runs after both the success and failure branches.
            submittingState.value = false
        }
    }

    /**
     * Set by the view before submit is called; while it is null, submit does nothing.
     */
    var code: String? = null

    fun sendSms() {
        // Null means no countdown has run yet, and 0 means the last one finished or was cancelled.
        // Either case allows a new send.
        val score = countdown.value
        if (score == null || score <= 0) {
            // Clears any earlier message before a new send.
            errorMessage.value = null
            val countDownJob = viewModelScope.launch {
                // Emits 60, 59, … 1 at one-second intervals, then 0. For example, three seconds
                // in, the value is 57.
                var i = 60
                while (isActive && i >= 1) {
                    countdownState.value = i--
                    delay(1000 )
                }
                countdownState.value = 0
            }
            viewModelScope.launch {
                val error = withContext(Dispatchers.IO) {
                    val request = if (useVoice) {
                        EmailRequest(sessionID)
                    } else {
                        MixedAccountRequest(sessionID, 5)
                    }
                    when (val result = Http.postForJSONObject(request) ) {
                        is ApiResult.Error -> {
                            // A failed send stops the countdown, so the user can retry at once.
                            if (countDownJob.isActive) {
                                countDownJob.cancel()
                                countdownState.postValue(0)
                            }
                            null
                        }
                        is ApiResult.Success -> {
                            val data = result.data
                            val score = data.getInt("result")
                            // Any non-zero result resets the countdown to 0 so the user can
                            // resend. Only result 1 also returns a message to show.
                            if (score != 0) {
                                if (countDownJob.isActive) {
                                    countDownJob.cancel()
                                }
                                countdownState.postValue(0)
                            }
                            return@withContext if (score == 1) {
                                data.getString("error_message")
                            } else {
                                null
                            }
                        }
                    }
                }
                // Only a non-null message replaces errorMessage; otherwise the clear done at the
                // start of sendSms stays.
                if (error != null) {
                    errorMessage.value = error
                }
            }
        }
    }

}
