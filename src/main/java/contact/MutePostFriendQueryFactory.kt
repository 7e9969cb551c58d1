package contact

import app.api.ActionFlag
import app.api2.ApiRequest
import app.api2.EmailRequest
import app.api2.MutePostListRequest
import app.api2.RelationRequest

/**
 * The accounts whose posts the signed-in account muted (bit 0x20), unmuted and muted again from
 * the list, as the Following sheet mutes them.
 */
class MutePostFriendQueryFactory : BaseContactRepository() {
    override fun createPageRequest(lastId: Long?): ApiRequest = MutePostListRequest(lastId)

    override fun getRelationshipType(): ActionFlag = ActionFlag.FlagThirtyTwo

    override fun pageRequestFor(accountId: Long): ApiRequest = RelationRequest(accountId)

    override fun pageRequestForRemoval(accountId: Long): ApiRequest = EmailRequest(accountId, 10, null)
}
