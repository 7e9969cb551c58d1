/*
 * Builds the feed. On refresh, or when items2 is empty, it loads video posts, then fetches a
 * banner list and inserts it as one row at the top of items2. fetchPosts loads the non-video
 * archive. The banner response is parsed from a JSON string into a LoadMore wrapper before use,
 * and only a non-empty banner page changes the feed.
 */
package app.post

import app.api2.AccountActionRequest
import app.api2.PostArchiveRequest
import app.event.ApiResult
import app.event.Http
import app.model.Banner
import app.model.ItemBo
import app.model.LoadMore
import app.model.MediaKind
import app.model.PageResult
import app.util2.getBooleanOrFalse
import com.google.gson.internal.`$Gson$Types`
import org.json.JSONObject
import java.lang.reflect.Type

class FeedRepository : BasePostRepository() {

    override suspend fun setRefreshing(isRefreshing: Boolean) {
        // A non-refresh call with items already present keeps the current feed.
        if (!isRefreshing && items2.isNotEmpty()) {
            return
        }
        loadPosts(
            isSuccess = false, PostArchiveRequest(isVideo = true)
        )
        var response: ApiResult<*> = Http.postForString(AccountActionRequest(1))
        if (response !is ApiResult.Error) {
            val result = JSONObject((response as ApiResult.Success<*>).data as String)
            // The List<Banner> type is built at runtime so that Gson returns Banner elements
            // rather than maps.
            val type: Type = `$Gson$Types`.newParameterizedTypeWithOwner(null, List::class.java, Banner::class.java)
            val hasMore = result.getBooleanOrFalse("more")
            val clear = result.getBooleanOrFalse("clear")
            val banners: List<Banner> = Http.GSON.fromJson(result.getString("banners"), type)
            // last_time stays null when absent, so getLong is never called on a missing key.
            val lastTime = if (result.has("last_time")) result.getLong("last_time") else null
            response = ApiResult.Success(
                LoadMore(
                    page = banners,
                    hasMore = hasMore,
                    shouldClear = clear,
                    lastTime = lastTime
                )
            )
        }
        if (response is ApiResult.Success<*>) {
            @Suppress("UNCHECKED_CAST")
            val page = (response.data as LoadMore<Banner>).page
            if (page.isEmpty()) {
                return
            }
            // Banner row goes at the top of the feed
            items2.add(
                0,
                ItemBo(-34, MediaKind.Unknown, null, PostList(page))
            )
            // If loading the posts left no Success state, items2, including the banner row, is
            // published as a Failure.
            val success = itemsState.value as? PageResult.Success
            if (success != null) {
                setHasMore(success.hasMore)
            } else {
                itemsState.value = PageResult.Failure(items2)
            }
        }
    }

    override suspend fun fetchPosts() {
        loadPosts(true, PostArchiveRequest(false))
    }
}
