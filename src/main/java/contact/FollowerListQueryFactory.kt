/*
 * Builds the same SessionRequest for accountId on every page, ignoring skip.
 */
package contact

import app.api2.ApiRequest
import app.api2.SessionRequest

class FollowerListQueryFactory(val accountId:Long) : BaseFollowRepository() {

    override fun createPageRequest(skip: Long?): ApiRequest {
        return SessionRequest(accountId, 3)
    }
}
