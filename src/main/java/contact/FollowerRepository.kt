package contact

import app.api.ActionFlag
import app.api2.ApiRequest
import app.api2.EmailRequest
import app.api2.FollowerListRequest
import app.event.ApiResult
import app.event.Http
import app.model.AccountSimpleBo

/**
 * The followers of an account (null: the signed-in account's own), with search and removal of a
 * follower.
 */
class FollowerRepository(private val accountId: Long? = null) : BaseFollowRepository() {

    override fun createPageRequest(lastId: Long?): ApiRequest {
        return FollowerListRequest(accountId, lastId)
    }

    override fun searchPageRequest(keyWord: String): ApiRequest? {
        return FollowerListRequest(accountId, null, keyWord)
    }

    /**
     * Removes the account from the followers; on success it leaves both lists.
     */
    suspend fun deleteFollower(account: AccountSimpleBo): Boolean {
        val request = EmailRequest(account.accountId, 0, null)
        return when (Http.postForJSONObject(request)) {
            is ApiResult.Error -> {
                publishState()
                false
            }
            is ApiResult.Success -> {
                accounts.removeAll { it.accountId == account.accountId }
                searchAccounts.removeAll { it.accountId == account.accountId }
                publishState()
                true
            }
        }
    }
}
