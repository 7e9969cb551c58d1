/*
 * Supplies the requests one contact list screen uses: a per-account request, a removal request, a
 * paging request and a keyword search, and reports ActionFlag.FlagTwoFiftySix as its relationship
 * type.
 */
package contact

import app.api2.ApiRequest
import app.api.ActionFlag
import app.api2.MixedAccountRequest
import app.api2.RelationRequest
import app.api2.SessionMutationRequest
import app.api2.SessionRequest

import org.json.JSONException

class BlockCommentQueryFactory() : BaseContactRepository() {
    override fun pageRequestFor(accountId: Long): ApiRequest {
        return SessionMutationRequest(accountId, 1)
    }

    override fun getRelationshipType(): ActionFlag {
        return ActionFlag.FlagTwoFiftySix.instance
    }

    override fun pageRequestForRemoval(accountId: Long): ApiRequest {
        return SessionRequest(accountId, 8)
    }

    /**
     * The accountId argument is ignored, so every page is asked for with the same RelationRequest.
     */
    override fun createPageRequest(accountId: Long?): ApiRequest {
        return RelationRequest()
    }

    @Throws(JSONException::class)
    override fun searchPageRequest(keyWord: String): ApiRequest {
        return MixedAccountRequest(keyWord,
            4
        )
    }
}
