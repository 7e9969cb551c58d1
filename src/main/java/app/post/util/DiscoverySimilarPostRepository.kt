/*
 * Loads posts related to one anchor post and keeps that post first in the list. The post is
 * inserted on construction, and it is put back before each hasMore update when the first item's
 * pid differs.
 */
package app.post.util

import app.api2.PostListRequest
import app.model.ItemBo
import app.model.PageResult
import app.model.PostBo
import app.post.BasePostRepository

class DiscoverySimilarPostRepository(private val post: ItemBo) : BasePostRepository() {

    private val anchorPost: PostBo
    private var page = 0

    init {
        items2.add(0, post)
        itemsState.value = PageResult.Success(true, ArrayList(items2))
        // This cast fails with an exception when the item's content is not a PostBo.
        anchorPost = post.content as PostBo
    }

    override fun setHasMore(hasMore: Boolean) {
        if ((items2.firstOrNull()?.content as? PostBo)?.pid != anchorPost.pid) {
            items2.add(0, post)
        }
        super.setHasMore(hasMore)
    }

    override suspend fun fetchPosts() {
        loadPosts(true, PostListRequest(page + 1, anchorPost.pid))
        ++page
    }

    override suspend fun setRefreshing(refresh: Boolean) {
        // A list holding only the anchor counts as empty, so a load still happens.
        if (refresh or (items2.size <= 1)) {
            loadPosts(false, PostListRequest(null, anchorPost.pid))
            page = 0
        }
    }
}
