/*
 * Contract for a source of post lists: observable page results and checked count, maps of mark
 * states, cached accounts and locations, suspend fetch, refresh and per-post actions, and
 * synchronous check toggles. Several defaults only forward calls. removePost goes to mutePost,
 * isPostMarked to favorite, favoritePost to like, archivePost to archive and reportPost to
 * notifyPost, while pinPost and unmarkPost both go to deletePost.
 */
package app.post

import androidx.lifecycle.LiveData
import app.api.MarkState
import com.solranor.humuus.data.bo.LocationBo
import app.model.AccountSimpleBo
import app.model.ItemBo
import app.model.PageResult
import org.json.JSONObject

interface PostDataSource {
    val result: LiveData<PageResult<ItemBo>>
    val checkedCount: LiveData<Int>
    val statuses: Map<String, MarkState>
    val cachedItems: Map<Long, AccountSimpleBo>
    val locations: Map<String, LocationBo>

    suspend fun fetchPosts()
    suspend fun setRefreshing(force: Boolean)
    suspend fun fetchPostJson(id: String, expand: Boolean?): JSONObject?
    suspend fun mutePost(pid: String)
    suspend fun notifyPost(pid: String)
    suspend fun favorite(pid: String): Boolean?
    suspend fun deletePost(pid: String)
    suspend fun archive(pid: String)
    suspend fun commentable(pid: String)
    suspend fun like(pid: String)
    suspend fun removePost(id: String) = mutePost(id)
    suspend fun isPostMarked(id: String): Boolean? = favorite(id)
    suspend fun favoritePost(postId: String) = like(postId)
    suspend fun archivePost(postId: String) = archive(postId)
    suspend fun hidePost(id: String)
    suspend fun pinPost(id: String) = deletePost(id)
    suspend fun reportPost(postId: String) = notifyPost(postId)
    suspend fun unmarkPost(id: String) = deletePost(id)
    fun setPostChecked(postId: String, checked: Boolean)
    fun setCheckable(checkable: Boolean)
}
