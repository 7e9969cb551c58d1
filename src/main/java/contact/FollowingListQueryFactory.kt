/*
 * Builds the same SuggestedContactsRequest for every page from accountId and listType, which
 * defaults to 0; skip is unused.
 */
package contact

import app.api2.ApiRequest
import app.api2.SuggestedContactsRequest

import app.data.factory.Repository
import org.json.JSONException

class FollowingListQueryFactory(val accountId:Long, val listType:Int = 0) :
        BaseFollowRepository(), Repository {
    @Throws(JSONException::class)
    override fun createPageRequest(skip: Long?): ApiRequest {
        return SuggestedContactsRequest(accountId, listType)
    }
}
