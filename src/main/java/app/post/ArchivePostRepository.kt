/*
 * Loads a post list through loadPosts with PostListRequest values, and removes a post from the
 * held items after a successful request carrying its id.
 */
package app.post

import app.api2.PostListRequest
import app.event.ApiResult
import app.event.Http
import app.model.PostBo

class ArchivePostRepository : BasePostRepository() {
    /**
     * Uses the last loaded PostBo pid as the cursor; with no items, or a non-PostBo last item, it
     * is null.
     */
    override suspend fun fetchPosts() {
        loadPosts(
            true,
            PostListRequest((items.lastOrNull()?.content as? PostBo)?.pid, 0, null),
        )
    }

    override suspend fun setRefreshing(refresh: Boolean) {
        // A non-forced call loads only when nothing is held.
        if (!refresh && items.isNotEmpty()) return
        loadPosts(
            false,
            PostListRequest(null, 1),
        )
    }

    suspend fun unarchive(id: String) {
        val response = Http.postForString(PostListRequest(id, 4))
        if (response is ApiResult.Success) {
            val i = items.indexOfFirst { (it.content as? PostBo)?.pid == id }
            if (i >= 0) {
                items.removeAt(i)
                // Publishes a new list copy to observers.
                itemsState.value = itemsState.value?.replaceItems(ArrayList(items))
            }
        }
    }
}
