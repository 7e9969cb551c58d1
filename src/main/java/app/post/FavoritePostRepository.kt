/*
 * Keeps the favorites list: paging and refresh use `FavoritesListRequest`, and `unFavorite`
 * removes the checked posts in one request. After a successful delete, the items are removed from
 * `items2`. The remaining posts are unchecked, a new copy of the list is published, and other
 * screens are notified through the event bus.
 */
package app.post

import app.api.FavoritePostEvent
import app.api2.FavoritesDeleteRequest
import app.api2.FavoritesListRequest
import app.event.ApiResult
import app.event.Http
import app.model.ItemBo
import app.model.PostBo
import org.greenrobot.eventbus.EventBus

class FavoritePostRepository : BasePostRepository() {

    suspend fun unFavorite() {
        val removes = mutableListOf<ItemBo>()
        val pids = mutableListOf<String>()

        // Only items whose content is a checked `PostBo` are collected; `pids` and `removes` stay
        // in the same order.
        items2.forEach { item ->
            val post = item.content
            if (post is PostBo && post.checked) {
                pids.add(post.pid)
                removes.add(item)
            }
        }

        // Nothing is checked, so no request is sent.
        if (removes.isEmpty()) return

        val r = pids.run {
            val body = FavoritesDeleteRequest(this)
            Http.postForJSONObject(body)
        }
        // On any failure the list, the checked flags and the event bus are left unchanged.
        if (r !is ApiResult.Success) return

        items2.removeAll(removes)
        // Clears the selection on the posts that remain, so a second call deletes nothing unless
        // new items are checked.
        items2.forEachIndexed { i, item ->
            (item.content as? PostBo)?.also {
                items2[i] = item.copy(content = it.copy(checked = false))
            }
        }
        // Publishes a separate `ArrayList`, so later changes to `items2` do not reach the emitted
        // page.
        itemsState.value = itemsState.value?.replaceItems(ArrayList(items2))

        removes.forEach {
            val pv = it.content as? PostBo ?: return@forEach
            EventBus.getDefault().post(FavoritePostEvent(pv.pid, false))
        }
    }

    override suspend fun fetchPosts() {
        // The last loaded post's pid is the cursor for the next page; for an empty list it is
        // null.
        val end = items2.lastOrNull()?.content as? PostBo
        val endId = end?.pid
        loadPosts(true, FavoritesListRequest(endId, 0))
    }

    override suspend fun setRefreshing(refresh: Boolean) {
        // A non-forced call only loads when the list is still empty.
        if (refresh || items2.isEmpty()) {
            loadPosts(false, FavoritesListRequest(null, 1))
        }
    }
}
