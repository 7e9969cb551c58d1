/*
 * Extends the base relationship handling. After the base handling runs, two specific flags update
 * the relationship marks in both the account cache and the search cache, then the state is
 * republished. follow sends a follow or unfollow request and returns the response's "following"
 * value.
 */
package contact

import app.account.FollowRequester
import app.api.ActionFlag
import app.api.RelationshipEvent
import app.model.AccountSimpleBo
import app.util2.getIntOrNull

abstract class BaseFollowRepository: BaseContactRepository() {

    override fun onRelationshipEvent(event: RelationshipEvent) {
        super.onRelationshipEvent(event)

        // Events with any other flag get only the base handling and cause no republish.
        if (event.flag == ActionFlag.FlagTwo.instance || event.flag == ActionFlag.FlagTenTwentyFour.instance) {
            if (event.add) {
                accounts.putRelationshipIfExit(event.account.accountId, event.flag)
                searchAccounts.putRelationshipIfExit(event.account.accountId, event.flag)
            } else {
                accounts.removeRelationship(event.account.accountId, event.flag)
                searchAccounts.removeRelationship(event.account.accountId, event.flag)
            }

            publishState()
        }
    }

    suspend fun follow(account: AccountSimpleBo, isFollow: Boolean): Int? {

        val newRelation = FollowRequester().followOrUnfollow(account, isFollow)

        // This is null when the request returned nothing or the field is absent or not an int.
        val newRelationValue = newRelation?.getIntOrNull("following")

        return newRelationValue
    }


}
