/*
 * Suspend contract that maps a JSON event to an optional ApiResult.
 */
package app.event

import org.json.JSONException
import org.json.JSONObject

interface UpdateEventHandler {
    @Throws(JSONException::class)
    suspend fun handleEvent(event: JSONObject): ApiResult<String>?
}
