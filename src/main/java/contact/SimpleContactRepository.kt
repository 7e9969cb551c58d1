/*
 * Pages through and searches a relation list for an optional account id, and widens event handling
 * beyond the base class. Its onRelationshipEvent replaces the base handler. It runs three
 * independent checks, so one event can match more than one of them, and it publishes once at the
 * end only if any check matched.
 */
package contact

import app.api.ActionFlag
import app.api.RelationshipEvent
import app.api2.ApiRequest
import app.api2.RelationRequest

class SimpleContactRepository(private val accountId: Long? = null): BaseFollowRepository() {

    override fun createPageRequest(lastId: Long?): ApiRequest {
        // A null accountId is passed straight into the request.
        return RelationRequest(accountId, lastId)
    }

    override fun searchPageRequest(keyWord: String): ApiRequest? {
        // Search uses the same request type, with the keyword and the same account id.
        return RelationRequest(keyWord = keyWord, contacterId = accountId)
    }

    override fun onRelationshipEvent(event: RelationshipEvent) {
        var updated = false

        // For these two flags, putRelationship receives the whole account, not just its id as the
        // IfExit calls do.
        if (event.flag == ActionFlag.FlagTwo || event.flag == ActionFlag.FlagTenTwentyFour) {
            if (event.added) {
                accounts.putRelationship(event.account, event.flag)
                searchAccounts.putRelationship(event.account, event.flag)
            } else {
                accounts.removeRelationship(event.account.accountId, event.flag)
                searchAccounts.removeRelationship(event.account.accountId, event.flag)
            }
            updated = true
        }

        // Repeats the base class handling for this repository's own relationship flag.
        if (event.flag == getRelationshipType()) {
            if (event.added) {
                accounts.putRelationshipIfExit(event.account.accountId, event.flag)
                searchAccounts.putRelationshipIfExit(event.account.accountId, event.flag)
            } else {
                accounts.removeRelationship(event.account.accountId, event.flag)
                searchAccounts.removeRelationship(event.account.accountId, event.flag)
            }
            updated = true
        }

        if (event.flag == ActionFlag.FlagThirtyTwo || event.flag == ActionFlag.FlagEight) {
            if (event.added) {
                searchAccounts.putRelationshipIfExit(event.account.accountId, event.flag)
                accounts.putRelationshipIfExit(event.account.accountId, event.flag)
            } else {
                searchAccounts.removeRelationship(event.account.accountId, event.flag)
                accounts.removeRelationship(event.account.accountId, event.flag)
            }
            updated = true
        }

        // The single publish covers every block that matched, so observers get one update per
        // event.
        if (updated) {
            publishState()
        }
    }

}
