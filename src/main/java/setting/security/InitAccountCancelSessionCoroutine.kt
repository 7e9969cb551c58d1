/*
 * Posts a session request and emits the session id, paired with the phone number, through
 * sessionEvent.
 */
package setting.security

import app.api2.NotificationSettingRequest
import app.base.ui.SingleEvent
import app.event.ApiResult
import app.event.Http
import app.util2.getStringOrNull
import com.solranor.humuus.data.bo.MobileBo

internal suspend fun SecuritySettingViewModel.initAccountCancelSession(){
    val result = Http.postForJSONObject(NotificationSettingRequest(2, null))
    // A failed request ends here without emitting any event.
    if (result !is ApiResult.Success){
        return
    }
    result.data.let {
        val sessionId = it.getString("session_id")
        // The mobile field holds MobileBo JSON, and code and number are joined without the plus
        // sign that fetchSessionInfo adds.
        val phoneNumber = it.getStringOrNull("mobile")?.run { Http.GSON.fromJson(this, MobileBo::class.java).let { mobile -> "${mobile.code}${mobile.number}" } }
        sessionEvent.value = SingleEvent(Pair(sessionId, phoneNumber))
    }
}
