/*
 * Username view model that sends the entered name, together with its session ID, as a
 * SessionMutationRequest. On a server error it shows the message; otherwise it emits
 * accountCreated carrying the session ID.
 */
package app.account2

import androidx.lifecycle.MutableLiveData
import app.event.ApiResult
import app.event.Http
import org.json.JSONObject
import app.api2.SessionMutationRequest
import app.base.ui.SingleEvent

class InputUsername4AddAccountViewModel(
    val sessionID: String
) : BaseInputUsernameViewModel() {
    val accountCreated = MutableLiveData<SingleEvent<String>>()

    override suspend fun pushToServer(username: String ) {
        val request = SessionMutationRequest(
            sessionID,
            username,
            8
        )
        when(val result: ApiResult<JSONObject> = Http.postForJSONObject(request) ){
            is ApiResult.Success ->{
                // A "result" of 1 disables submitting and shows "error_message", and any other
                // value is taken as success. Results that are not Success change no state.
                if(result.data.getInt("result") == 1 ){
                    loadingState.value = false
                    errorMessage.value = result.data.getString("error_message")
                }else {
                    accountCreated.value = SingleEvent(sessionID)
                }
            }
            else -> {}
        }
    }

}
