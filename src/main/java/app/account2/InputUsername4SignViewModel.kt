/*
 * Sends a chosen username with the session id as an AccountInfoRequest. On success it either shows
 * the server's error_message when result is 1 or emits usernameResult.
 */
package app.account2

import androidx.lifecycle.MutableLiveData
import app.api2.AccountInfoRequest
import app.base.ui.SingleEvent
import app.event.ApiResult
import app.event.Http

class InputUsername4SignViewModel constructor(
    val sessionId: String
) : BaseInputUsernameViewModel() {

    val usernameResult = MutableLiveData<SingleEvent<String>>()

    override suspend fun pushToServer(username: String) {

        val result = Http.postForJSONObject(
            AccountInfoRequest(sessionId, username)
        )
        if (result is ApiResult.Success) {
            if (result.data.getInt("result") == 1) {
                loadingState.value = false
                errorMessage.value = result.data.getString("error_message")
            } else {
                // The event carries the session id, not the username that was just sent.
                usernameResult.value = SingleEvent(sessionId)
            }
        }
    }
}
