package app.account2

import app.api2.RelationRequest
import app.base.ui.SingleEvent
import app.event.ApiResult
import app.event.Http

class InputEmailViewModel2(sessionId: String) : BaseInputEmailViewModel(sessionId) {

    override suspend fun requestEmailCode(email: String) {
        val request = RelationRequest(sessionId, email, 5)
        val result = Http.postForJSONObject(request)
        when (result) {
            is ApiResult.Success -> {
                // A result of 1 ends loading and shows the server's error_message. Any other
                // result emits the sessionId as a one-shot event.
                if (result.data.getInt("result") == 1) {
                    loadingState.value = false
                    errorMessage.value = result.data.getString("error_message")
                } else {
                    sessionEvent.value = SingleEvent(sessionId)
                }
            }
            else -> {}
        }
    }

}
