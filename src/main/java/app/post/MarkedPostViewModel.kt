/*
 * Mark-post repository that pages through FavoritesListRequest and rewrites the shared items list
 * after a mark action returns. fetchPosts appends the page after the last post, and setRefreshing
 * reloads with no cursor. applyServerSettings edits items and then republishes them through
 * itemsState.
 */
package app.post

import app.api.MarkState
import app.model.PostBo
import org.json.JSONObject
import app.api2.FavoritesListRequest

class MarkedPostViewModel() : BaseMarkPostRepository() {

    override suspend fun fetchPosts() {
        // The cursor is the pid of the last item when that item holds a PostBo. Otherwise last is
        // null, as on refresh.
        val lastPost = items.lastOrNull()?.content as? PostBo
        loadPosts(true, FavoritesListRequest(last = lastPost?.pid))
    }

    override suspend fun setRefreshing(force: Boolean) {
        // Without force, only an empty list triggers a reload.
        if (force || items.isEmpty()) {
            loadPosts(false, FavoritesListRequest(last = null))
        }
    }

    override suspend fun applyServerSettings(state: MarkState, json: JSONObject) {
        // MarkStateFour removes every checked post.
        if (state == MarkState.MarkStateFour) {
            // drop the checked posts and leave the rest uncheckable
            items.removeAll(items.filter { (it.content as? PostBo)?.checked == true })
            for (i in items.indices) {
                ((items[i].content as? PostBo)?.let {
                    items[i] = items[i].copy(content = it.copy(checkable = false))
                })
            }
        } else {
            // Any other state keeps all posts, but unchecks the checked ones and records the state
            // for their pid in markStatuses.
            for (i in items.indices) {
                ((items[i].content as? PostBo)?.let {
                    if (it.checked) {
                        items[i] = items[i].copy(content = it.copy(checkable = false, checked = false))
                        markStatuses[it.pid] = state
                    } else {
                        items[i] = items[i].copy(content = it.copy(checkable = false))
                    }
                })
            }
        }
        // Observers receive a new ArrayList copy, so later edits to items do not change a list
        // that has already been published.
        itemsState.value = itemsState.value?.replaceItems(ArrayList(items))
    }
}
