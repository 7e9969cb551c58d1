package app.post

import app.api.MarkState
import app.api2.PostSettingRequest
import app.model.PostBo
import org.json.JSONObject

class PostListRepository : BaseMarkPostRepository() {

    /**
     * Without a refresh request, posts already loaded are kept. An empty list still loads.
     */
    override suspend fun setRefreshing(refreshing: Boolean) {
        if (!refreshing && items2.isNotEmpty()) {
            return
        }

        loadPosts(false, PostSettingRequest())
    }

    override suspend fun applyServerSettings(state: MarkState, json: JSONObject) {
        // Drop the checked posts, then clear the check mark on the remaining ones
        val marked = items2.filter {
            val post = it.content as? PostBo
            (post?.checked ?: false)
        }

        items2.removeAll(marked)

        // Entries whose content is not a PostBo are kept unchanged.
        var index = 0
        while (index < items2.size) {
            val post = items2[index].content as? PostBo
            if (post != null) {
                items2[index] = items2[index].copy(content = post.copy(checked = false))
            }
            index++
        }

        // A copy is published so later edits to items2 don't change the list observers already
        // hold.
        itemsState.value = itemsState.value?.replaceItems(ArrayList(items2))
    }

    override suspend fun fetchPosts() {
        // The last post's pid is the paging cursor. It is null when the list is empty or ends with
        // a non-post; that first page replaces the list, as the view model's first refresh does.
        val replyTo = items2.lastOrNull()?.content?.let { (it as? PostBo)?.pid }
        val request = PostSettingRequest(replyTo)
        loadPosts(replyTo != null, request)
    }
}
