/*
 * Posts an email code request for the session and turns the JSON reply into view-model state. A
 * result of 1 stops loading and shows the server's error_message, and any other result fires a
 * session event.
 */
package app.account2

import app.api2.EmailRequest
import app.base.ui.SingleEvent
import app.event.ApiResult
import app.event.Http
import org.json.JSONObject

class InputEmailViewModel(sessionId: String) : BaseInputEmailViewModel(sessionId) {
    override suspend fun requestEmailCode(email: String) {
        val response = Http.postForJSONObject(EmailRequest(sessionId, email, 8))
        // A non-success response changes no state in this method.
        if (response is ApiResult.Success) {
            val json: JSONObject = response.data
            val result2 = json.getInt("result")
            if (result2 == 1) {
                loadingState.value = false
                val errorMessage2 = json.getString("error_message")
                errorMessage.value = errorMessage2
            } else {
                sessionEvent.value = SingleEvent(sessionId)
            }
        }
    }
}
