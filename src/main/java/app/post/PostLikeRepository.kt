/*
 * Loads the accounts that liked one post, one page at a time, with topic as the paging cursor. A
 * null topic marks a first page, which clears followList before the new accounts are appended. A
 * non-success result leaves the list, the cursor and followingData unchanged.
 */
package app.post

import app.api2.PostLikesRequest
import app.event.ApiResult
import app.event.Http
import app.model.AccountSimpleBo
import app.model.PageResult
import app.util2.getStringOrNull
import com.google.gson.reflect.TypeToken

internal class PostLikeRepository(val postId: String) : BaseAccountRepository() {

    internal class AccountListTypeToken : TypeToken<List<AccountSimpleBo>>()

    override suspend fun loadAccounts() {

        val result = Http.postForJSONObject(PostLikesRequest(postId, topic))

        if (result is ApiResult.Success) {
            val accountsJson = result.data.getString("accounts")
            if (topic == null) {
                followList.clear()
            }
            val items: List<AccountSimpleBo> = Http.GSON.fromJson(accountsJson, AccountListTypeToken().type)
            followList.addAll(items)
            // The response's "last" value becomes the cursor for the next call; when it is absent,
            // the next load starts over from a first page.
            topic = result.data.getStringOrNull("last")
            // An ArrayList copy is published, so later appends to followList do not change it.
            followingData.value = PageResult.Success(result.data.getBoolean("more"), ArrayList(followList))
        }
    }
}
