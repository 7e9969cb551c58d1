package contact

import org.json.JSONException

/**
 * Overrides only choose request types and pass their fixed numeric codes through unchanged.
 */
class BlockCommentQueryFactory() : BaseContactRepository() {
    override fun pageRequestFor(accountId: Long): AbstractRequest {
        return SessionMutationRequest(accountId, 1)
    }

    override fun getRelationshipType(): ActionFlag {
        return ActionFlag.FlagTwoFiftySix.instance
    }

    override fun pageRequestForRemoval(accountId: Long): AbstractRequest {
        return SessionRequest(accountId, 8)
    }

    /**
     * accountId is ignored; every list page uses the same request.
     */
    override fun createPageRequest(accountId: Long?): AbstractRequest {
        return RelationRequest()
    }

    @Throws(JSONException::class)
    override fun searchPageRequest(keyWord: String): AbstractRequest {
        // The keyword is sent with code 4. JSONException comes from building the request.
        return MixedAccountRequest(keyWord,
            4
        )
    }
}
