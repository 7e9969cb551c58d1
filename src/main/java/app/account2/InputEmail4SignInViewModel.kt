/*
 * Requests an email code by posting SessionMutationRequest with the session id, the email and the
 * fixed number 9, then turns the reply into view-model state.
 */
package app.account2

import app.api2.SessionMutationRequest
import app.base.ui.SingleEvent
import app.event.ApiResult
import app.event.Http

class InputEmail4SignInViewModel constructor(
    sessionID: String
) : BaseInputEmailViewModel(sessionID) {

    override suspend fun requestEmailCode(email: String) {

        val result = Http.postForJSONObject(
            SessionMutationRequest(sessionId, email, 9)
        )
        // Only a success result changes state; any other ApiResult leaves every LiveData as it
        // was.
        if (result is ApiResult.Success) {
            // A result of 1 shows the server's error_message; any other value emits the session id
            // as an event.
            if (result.data.getInt("result") == 1) {
                loadingState.value = false
                errorMessage.value = result.data.getString("error_message")
            } else {
                sessionEvent.value = SingleEvent(sessionId)
            }
        }
    }
}
