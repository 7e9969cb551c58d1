/*
 * Supplies the requests for one more contact list screen: per-account and removal requests, a
 * paging request that ignores its argument, and a keyword search. It reports ActionFlag.FlagFour
 * as its relationship type.
 */
package contact

import app.api2.ApiRequest
import app.api.ActionFlag
import app.api2.AccountActionRequest
import app.api2.AccountInfoRequest
import app.api2.EmailRequest

import org.json.JSONException

class MutePostQueryFactory() : BaseContactRepository() {
    override fun pageRequestFor(accountId: Long): ApiRequest {
        return AccountInfoRequest(accountId, 0)
    }

    override fun getRelationshipType(): ActionFlag {
        return ActionFlag.FlagFour.instance
    }

    override fun pageRequestForRemoval(accountId: Long): ApiRequest {
        return EmailRequest(accountId, 5, null)
    }

    override fun createPageRequest(accountId: Long?): ApiRequest {
        return EmailRequest(1)
    }

    @Throws(JSONException::class)
    override fun searchPageRequest(keyWord: String): ApiRequest {
        return AccountActionRequest(keyWord, 6)
    }
}
