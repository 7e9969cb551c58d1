/*
 * Supplies BaseContactRepository with fixed request objects for pages, sessions, removals and
 * searches, and with the relationship flag it uses.
 */
package contact

import app.api.ActionFlag
import app.api2.AccountActionRequest
import app.api2.AccountInfoRequest
import app.api2.ApiRequest
import app.api2.ContactListRequest
import app.api2.SessionRequest

class DefaultPageSourceFactory : BaseContactRepository() {
    override fun pageRequestFor(accountId: Long): ApiRequest =
        SessionRequest(accountId, 4)

    override fun getRelationshipType(): ActionFlag = ActionFlag.FlagOneTwentyEight.instance

    override fun pageRequestForRemoval(accountId: Long): ApiRequest =
        AccountActionRequest(accountId, 9)

    /**
     * The id is ignored, so every page is requested with the same ContactListRequest.
     */
    override fun createPageRequest(id: Long?): ApiRequest
        = ContactListRequest(4, null)

    override fun searchPageRequest(keyWord: String): ApiRequest =
        AccountInfoRequest(keyWord, 7)
}
