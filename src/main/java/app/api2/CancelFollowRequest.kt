/*
 * Builds an account request that cancels the follow request for account accountID.
 */
package app.api2

class CancelFollowRequest(accountID: Long): AccountBaseRequest() {
    override fun getPath(): String {
        return "/contact/cancel_follow_request"
    }

    init {
        params.put("account_id", accountID)
    }
}
