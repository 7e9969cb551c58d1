/*
 * Serves a single post's detail view as a one-item list. setRefreshing loads the post through
 * PostLoader, fills the shared account and location maps from its caches, and publishes the result
 * through itemsState.
 */
package app.post

import account.store.AccountRepository
import app.account.AccountIdProvider
import app.api.SessionType
import app.chat.PostLoader
import app.chat.SessionAccounts
import app.model.AccountSimpleBo
import app.model.ItemBo
import app.model.MediaKind
import app.model.PageResult
import app.model.PostBo

class PostDetailRepository(val postID: String) : BasePostRepository() {

    /**
     * Does nothing, because the detail view never pages beyond its one item.
     */
    override suspend fun fetchPosts() {
    }

    override suspend fun setRefreshing(refresh: Boolean) {
        // Loads only when a refresh is forced or nothing has been loaded yet; otherwise the
        // existing item stays.
        if (refresh || items.isEmpty()) {
            when (val post = PostLoader.loadPost(postID, true)) {
                is PostBo -> {
                    val pid = AccountIdProvider.currentId(AccountRepository)
                    accounts.putAll(PostLoader.accountCache)
                    // Written after the cache copy so the session entry wins for the current
                    // account; cached first, as the account may be signed in after the cache began.
                    SessionAccounts.cacheCurrentAccount()
                    // Requires the session cache to hold an entry for pid after the call above; a
                    // missing entry makes this non-null cast throw.
                    accounts[pid] = SessionAccounts.accountCache[Pair(SessionType.Account, pid)] as AccountSimpleBo
                    locations2.putAll(PostLoader.locationCache)
                    items.clear()
                    // The post becomes the list's only item, with index 0 and the Photo kind.
                    items.add(ItemBo(0, MediaKind.Photo, 0, post))
                    // A new ArrayList is published, so later changes to items do not alter the
                    // list observers received.
                    itemsState.value = PageResult.Success(false, ArrayList(items))
                }
                // A loader result of true gives an empty success; any result other than a PostBo
                // or true is a failure.
                true ->
                    itemsState.value = PageResult.Success(false, emptyList())
                else ->
                    itemsState.value = PageResult.Failure(emptyList())
            }
        }
    }
}
