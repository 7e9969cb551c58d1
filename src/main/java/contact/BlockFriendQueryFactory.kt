/*
 * Supplies the requests for another contact list screen: a per-account request, a removal request,
 * a paging request and a keyword search. It reports ActionFlag.FlagOne as its relationship type.
 */
package contact

import app.api2.ApiRequest
import app.api.ActionFlag
import app.api2.AccountInfoRequest
import app.api2.ContactListRequest
import app.api2.RelationRequest
import app.api2.SessionRequest

import org.json.JSONException

class BlockFriendQueryFactory() : BaseContactRepository() {
    override fun pageRequestFor(accountId: Long): ApiRequest {
        return AccountInfoRequest(accountId, 1)
    }

    override fun getRelationshipType(): ActionFlag {
        return ActionFlag.FlagOne.instance
    }

    override fun pageRequestForRemoval(accountId: Long): ApiRequest {
        return ContactListRequest(accountId)
    }

    /**
     * The accountId argument is ignored, so each page is requested with the same SessionRequest.
     */
    override fun createPageRequest(accountId: Long?): ApiRequest {
        return SessionRequest(2)
    }

    @Throws(JSONException::class)
    override fun searchPageRequest(keyWord: String): ApiRequest {
        return RelationRequest(keyWord, null, 2)
    }
}
