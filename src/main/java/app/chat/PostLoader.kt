/*
 * Fetches posts by id and keeps process-wide caches of posts, accounts and locations. loadPost
 * answers from the post cache unless told to skip it. Otherwise one request fills all three caches
 * from the response's accounts, locations and photo-kind items. loadIntoState uses loadPost to
 * fill a chat post's LiveData only while that is still empty.
 */
package app.chat

import androidx.lifecycle.MutableLiveData
import app.api2.FavoritesListRequest
import app.event.ApiResult
import app.event.Http
import app.model.AccountSimpleBo
import app.model.ChatPostBo
import app.model.ItemBo
import app.model.MediaKind
import app.model.PostBo
import com.google.gson.reflect.TypeToken
import com.solranor.humuus.data.bo.LocationBo

internal object PostLoader {
    private val postCache = mutableMapOf<String, PostBo>()
    @JvmField val accountCache = mutableMapOf<Long, AccountSimpleBo>()
    val locationCache = mutableMapOf<String, LocationBo>()
    /**
     * Returns the PostBo when found, true when the request succeeded but the response held no post
     * with this id, and null when the request failed.
     */
    suspend fun loadPost(postId: String, ignoreCache: Boolean): Any? {
        if (!ignoreCache) {
            if (postCache.containsKey(postId)) return postCache[postId]
        }
        // http request
        val request = FavoritesListRequest(postId, 2)
        when (val res = Http.postForJSONObject(request)) {
            is ApiResult.Success -> {
                res.data.apply {
                    Http.GSON.fromJson<List<AccountSimpleBo>>(
                        getString("accounts"),
                        object : TypeToken<List<AccountSimpleBo>>() {}.type
                    ).forEach {
                        accountCache[it.accountId] = it
                    }
                    Http.GSON.fromJson<List<LocationBo>>(
                        getString("locations"),
                        object : TypeToken<List<LocationBo>>() {}.type
                    ).forEach {
                        locationCache[it.locationID] = it
                    }
                    val items = getJSONArray("items")
                    for (i in 0 until items.length()) {
                        val item = Http.GSON.fromJson(items.getString(i), ItemBo::class.java)
                        // Only photo-kind items are read as a PostBo, and each is cached under its
                        // own pid, so one response can fill entries for other ids too.
                        if (item.type == MediaKind.Photo) {
                            (item.content as PostBo).apply { postCache[pid] = this }
                        }
                    }
                }
                return postCache[postId] ?: true
            }
            else -> return null
        }
    }
    /**
     * Returns true only when the fetch succeeded without finding the post; an already filled
     * state, a set value or a failed fetch all give false.
     */
    suspend fun loadIntoState(chatPost: ChatPostBo): Boolean {
        if (chatPost.post.value != null) return false
        loadPost(chatPost.postID, false).also {
            when {
                it is PostBo -> (chatPost.post as MutableLiveData<PostBo>).value = it
                it == true -> return true
            }
        }
        return false
    }
}
