/*
 * Pages a list through loadPosts with PostLikesRequest for a fixed postId, using the last loaded
 * PostBo pid as the cursor.
 */
package app.post

import app.api2.PostLikesRequest
import app.model.PostBo

class PostByIdRepository(val postId: Long) : BasePostRepository() {
    override suspend fun fetchPosts() {
        loadPosts(
            true,
            PostLikesRequest((items.lastOrNull()?.content as? PostBo)?.pid, postId),
        )
    }

    override suspend fun setRefreshing(refresh: Boolean) {
        // Skipped when not forced and items exist.
        if (!refresh && items.isNotEmpty()) return
        loadPosts(
            false,
            PostLikesRequest(null, postId),
        )
    }
}
