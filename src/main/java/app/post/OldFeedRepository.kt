/*
 * Post repository for the liked-posts feed. It pages by the last post's pid and stops once a
 * successful page reports no more. It also drops a post when a mark event in state three or four
 * names it.
 */
package app.post

import app.api.MarkSettingEvent
import app.api.MarkState
import app.api2.PostLikesRequest
import app.model.PageResult
import app.model.PostBo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OldFeedRepository : BasePostRepository() {

    override suspend fun fetchPosts() {
        val state = itemsState.value
        // A failed or missing state still lets the next fetch run.
        if (state is PageResult.Success && !state.hasMore) {
            return
        }
        val lastId: String? = items.lastOrNull()?.content?.let { (it as? PostBo)?.pid }
        loadPosts(true, PostLikesRequest(lastId))
    }

    override suspend fun setRefreshing(refreshing: Boolean) {
        // With items present, setRefreshing(false) loads nothing.
        if (refreshing || items.isEmpty()) {
            loadPosts(false, PostLikesRequest())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MarkSettingEvent) {
        if (event.markState == MarkState.MarkStateFour ||
            event.markState == MarkState.MarkStateThree) {
            // Only the first post whose pid matches is removed.
            val position = items.indexOfFirst {
                (it.content as? PostBo)?.pid == event.postID
            }
            if (position >= 0) {
                items.removeAt(position)
                // Posts a copy of the items; a null state stays null.
                itemsState.value = itemsState.value?.replaceItems(ArrayList(items))
            }
        }
    }
}
