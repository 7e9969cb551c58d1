package contact

import org.json.JSONException

/**
 * Same shape as the other blocking lists. Codes are passed through unchanged.
 */
class BlockFriendQueryFactory() : BaseContactRepository() {
    override fun pageRequestFor(accountId: Long): AbstractRequest {
        return AccountInfoRequest(accountId, 1)
    }

    override fun getRelationshipType(): ActionFlag {
        return ActionFlag.FlagOne.instance
    }

    override fun pageRequestForRemoval(accountId: Long): AbstractRequest {
        return ContactListRequest(accountId)
    }

    /**
     * accountId is ignored.
     */
    override fun createPageRequest(accountId: Long?): AbstractRequest {
        return SessionRequest(2)
    }

    @Throws(JSONException::class)
    override fun searchPageRequest(keyWord: String): AbstractRequest {
        return RelationRequest(keyWord, null, 2)
    }
}
