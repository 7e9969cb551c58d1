/*
 * Requests a session for adding an account and publishes its id through messageEvent, then
 * re-enables the add item and refreshes the items.
 */
package app.account2

import app.api2.EmailRequest
import app.base.ui.SingleEvent
import app.event.ApiResult
import app.event.Http

internal suspend fun AccountManagerViewModel.addAccountCoroutine() {
    val data = Http.postForJSONObject(EmailRequest(3))
    if (data is ApiResult.Success) {
        val sessionId = data.data.getString("session_id")
        messageEvent.value = SingleEvent(sessionId)
    }
    addItem = addItem.copy(clickable = true)
    refreshItems()
}
