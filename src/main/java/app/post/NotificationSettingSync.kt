/*
 * Post repository for one account: paging continues from the last loaded post's pid, and refresh
 * starts again without a cursor.
 */
package app.post

import app.api2.PostsListRequest
import app.model.PostBo

class NotificationSettingSync(val accountId: Long) : BasePostRepository() {

    override suspend fun fetchPosts() {
        // A null lastId results when no items are loaded or the last item is not a PostBo.
        val lastId = items.lastOrNull()?.content?.let {
            (it as? PostBo)?.pid
        }
        loadPosts(true, PostsListRequest(lastId, accountId))
    }

    override suspend fun setRefreshing(refreshing: Boolean) {
        // Loads when a refresh is asked for or nothing has been loaded yet.
        if (refreshing || items.isEmpty()) {
            loadPosts(false, PostsListRequest(accountId = accountId))
        }
    }
}
