/*
 * Repository for a recommendation list tied to one scene. Pages are requested for that scene.
 * Relationship events for two flags update both the main and search lists, and removing an account
 * changes the list locally before the action is posted.
 */
package contact

import app.api.ActionFlag
import app.api.RecommendApi
import app.api.RelationshipEvent
import app.api2.AccountActionRequest
import app.api2.ApiRequest
import app.api2.ContactListRequest
import app.data.factory.Repository
import app.event.Http

//便于不同场景推荐列表刷新
class RecommendSceneViewModel(
    private val scene: RecommendApi = RecommendApi.Default
) : BaseFollowRepository(), Repository {

    override fun createPageRequest(id: Long?): ApiRequest {
        return ContactListRequest(id, scene)
    }

    override fun onRelationshipEvent(event: RelationshipEvent) {
        // Events with other flags are ignored and publish nothing.
        if (event.flag == ActionFlag.FlagTwo || event.flag == ActionFlag.FlagTenTwentyFour) {
            if (event.enabled) {
                accounts.putRelationshipIfExit(event.account.accountId, event.flag)
                searchAccounts.putRelationshipIfExit(event.account.accountId, event.flag)
            } else {
                accounts.removeRelationship(event.account.accountId, event.flag)
                searchAccounts.removeRelationship(event.account.accountId, event.flag)
            }
            publishState()
        }
    }

    /**
     * An unknown id returns early with no network call. Otherwise observers see the removal before
     * the request is sent.
     */
    suspend fun removeAccount(id: Long) {
        val index = accounts.indexOfFirst { it.accountId == id }
        if (index < 0) {
            return
        }
        accounts.removeAt(index)
        publishState()
        Http.postForString(AccountActionRequest(id, 5))
    }
}
