/*
 * Sends a follow, cancel-request or other relationship request for an account and broadcasts the
 * outcome on the default EventBus. followOrUnfollow picks the request from isRequest and the
 * account's relationship bits, then posts it through Http. On success it posts a RelationshipEvent
 * and returns the response JSON; any other result returns null and posts nothing.
 */
package app.account

import app.api.ActionFlag
import app.api.RelationshipEvent
import app.api2.ApiRequest
import app.api2.CancelFollowRequest
import app.api2.MixedAccountRequest
import app.api2.NotificationSettingRequest
import app.event.ApiResult
import app.event.Http
import app.model.AccountSimpleBo
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class FollowRequester {

    suspend fun followOrUnfollow(
        account: AccountSimpleBo,
        isRequest: Boolean?
    ): JSONObject? {

        val isFollowing = ((account.relationship ?: 0) and 2) > 0
        val isRequested = ((account.relationship ?: 0) and 1024) > 0

        // Passing true always sends MixedAccountRequest. Passing false cancels a waiting request
        // and otherwise sends NotificationSettingRequest. Null decides from state: relationship
        // 1024 gives CancelFollowRequest, 2 gives NotificationSettingRequest, and 0 gives
        // MixedAccountRequest.
        val _request: ApiRequest = when (isRequest) {
            true -> MixedAccountRequest(account.accountId, 1)
            false -> if (isRequested) CancelFollowRequest(account.accountId) else NotificationSettingRequest(
                account.accountId,
                7
            )

            else -> if (isRequested) CancelFollowRequest(account.accountId) else if (isFollowing) NotificationSettingRequest(
                account.accountId,
                7
            ) else MixedAccountRequest(account.accountId, 1)
        }

        val result = Http.postForJSONObject(_request)
        if (result is ApiResult.Success) {
            val response = result.data as JSONObject
            // For an account with neither bit, a "result" of 0 reports FlagTwo as set and any
            // other value FlagTenTwentyFour as set. getInt throws JSONException when the key is
            // absent.
            val message = if (!isFollowing && !isRequested) {
                if (response.getInt("result") == 0) {
                    RelationshipEvent(account, ActionFlag.FlagTwo.instance, true)
                } else {
                    RelationshipEvent(
                        account,
                        ActionFlag.FlagTenTwentyFour.instance,
                        true
                    )
                }
            } else {
                if (_request is CancelFollowRequest) {
                    RelationshipEvent(account, ActionFlag.FlagTenTwentyFour.instance, false)
                } else {
                    RelationshipEvent(account, ActionFlag.FlagTwo.instance, false)
                }
            }
            EventBus.getDefault().post(message)
            return response
        }
        return null

    }
}
