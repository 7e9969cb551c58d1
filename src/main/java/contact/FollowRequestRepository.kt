/*
 * Loads and edits the list of pending follow requests on top of BaseFollowRepository, which owns
 * the shared accounts list and publishState. Pages come from createPageRequest, and accepting or
 * removing a request posts a request and then edits that list in place. Selecting all also clears
 * the follow-request notifications.
 */
package contact

import app.api2.AccountActionRequest
import app.api2.ApiRequest
import app.api2.MixedAccountRequest
import app.api2.SessionRequest
import app.event.ApiResult
import app.event.Http
import app.model.AccountSimpleBo
import notification.NotificationRepository

class FollowRequestRepository(
    private val notificationRepository: NotificationRepository,
) : BaseFollowRepository() {
    override suspend fun selectAll(select: Boolean): Boolean {
        // The base result is returned unchanged. Notifications are cleared only when it is true.
        return super.selectAll(select).also {
            if (it) {
                notificationRepository.clearNotification(notificationRepository.followRequests, "followRequest")
            }
        }
    }

    override fun createPageRequest(pageIndex: Long?): ApiRequest {
        // pageIndex is ignored, so every page uses the same request.
        return AccountActionRequest(2)
    }

    suspend fun acceptFollowRequest(account: AccountSimpleBo) {
        when (val re = Http.postForJSONObject(
            SessionRequest(account.accountId, 0)
        )) {
            is ApiResult.Success -> {
                // Accounts are matched by accountId. If the account is no longer listed, index is
                // -1 and the list is left alone, but state is still published.
                val index = accounts.indexOfFirst { it.accountId == account.accountId }
                if (index >= 0) {
                    accounts[index] = accounts[index].copy(acceptFollowRequest = true)
                }
                // Both branches publish, so observers refresh even after an error. On error the
                // list is unchanged.
                publishState()
            }

            is ApiResult.Error -> {
                publishState()
            }
        }
    }

    suspend fun removeFollowRequest(account: AccountSimpleBo) {
        when (val re = Http.postForJSONObject(
            MixedAccountRequest(account.accountId, 3)
        )) {
            is ApiResult.Success -> {
                // Same lookup as in acceptFollowRequest. Here a successful call drops the row
                // instead of marking it accepted.
                val index = accounts.indexOfFirst { it.accountId == account.accountId }
                if (index >= 0) {
                    accounts.removeAt(index)
                }
                publishState()
            }

            is ApiResult.Error -> {
                publishState()
            }
        }
    }
}
