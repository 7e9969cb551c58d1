package app.api2

import app.api.MarkState
import org.json.JSONArray

/** Applies a mark state to the selected posts ("pids"). */
class MarkSettingRequest(state: MarkState, postIDs: List<String>) : MemberBaseRequest(1) {
    override fun getPath() = "/mark/setting"

    init {
        params.put("state", state.code)
        params.put("pids", JSONArray(postIDs))
    }
}
