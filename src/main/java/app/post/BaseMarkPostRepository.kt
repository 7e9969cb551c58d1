/*
 * Collects the pid of every checked post in items2, sends them with a mark state to the server,
 * lets the subclass apply the server's reply, then posts one MarkSettingEvent per pid on the
 * default EventBus. A failed request ends the call with nothing applied or posted.
 */
package app.post

import app.api.MarkSettingEvent
import app.api.MarkState
import app.api2.MarkSettingRequest
import app.event.ApiResult
import app.event.Http
import app.model.PostBo
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

abstract class BaseMarkPostRepository: BasePostRepository() {

    abstract suspend fun applyServerSettings(state: MarkState, data: JSONObject)

    suspend fun setting(state: MarkState){
        val selected = items2.mapNotNull{ item ->
            (item.content as? PostBo)?.let{
                if (!it.checked) null
                else it.pid
            }
        }
        val response = Http.postForJSONObject(MarkSettingRequest(state, selected))
        if (response !is ApiResult.Success) {
            return
        }
        applyServerSettings(state, response.data as JSONObject)

        selected.forEach {
            EventBus.getDefault().post(MarkSettingEvent(it, state))
        }
    }
}
