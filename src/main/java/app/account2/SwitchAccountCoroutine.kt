/*
 * Asks the server to switch to the given account and reports the outcome through the owning
 * AccountManagerViewModel.
 */
package app.account2

import androidx.lifecycle.viewModelScope
import app.api2.MixedAccountRequest
import app.base.ui.SingleEvent
import app.event.ApiResult
import app.event.Http
import app.util2.AccountSwitcher
import notification.NotificationRepository
import kotlinx.coroutines.launch

class SwitchAccountCoroutine(
    private val accountId: Long,
    private val viewModel: AccountManagerViewModel
) {
    suspend fun run() {
        val bo = MixedAccountRequest(accountId, 7)
        val data = Http.postForJSONObject(bo)
        // Loading is cleared before the response is examined, so it goes off for every outcome,
        // including a failed request.
        viewModel.loadingState.value = false
        when (data) {
            is ApiResult.Success -> {
                val json = data.data
                val result = json.getInt("result")
                when (result) {
                    0 -> {
                        // This cast throws if the account view model does not implement
                        // NotificationRepository.
                        val notificationRepository =
                            viewModel.accountViewModel as NotificationRepository
                        notificationRepository.sendNotifyCount()

                        // The logout runs in AccountSwitcher's own scope and is kept in logoutJob,
                        // so cancelling the caller's coroutine does not cancel it.
                        AccountSwitcher.logoutJob = AccountSwitcher.viewModelScope.launch {
                            AccountSwitcher.logoutAccountSuspend(accountId, false)
                        }
                    }
                    // Result 1 sends the returned session id through errorEvent. Other codes and
                    // failed requests are ignored.
                    1 -> {
                        val sessionId = json.getString("session_id")
                        viewModel.errorEvent.value = SingleEvent(sessionId)
                    }
                }
            }
            else -> {}
        }
    }
}
