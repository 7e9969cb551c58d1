/*
 * Loads a topic's post list and tracks the topic itself in LiveData. parseResponse fills the topic
 * from any response carrying a "topic" key, and followTopic updates it around a follow request.
 * fetchPosts continues paging from the last loaded post, while setRefreshing restarts the list
 * from the beginning.
 */
package app.post

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api2.LikeFollowRequest
import app.api2.PostListRequest
import app.event.ApiResult
import app.event.Http
import app.model.PostBo
import app.model.TopicBo
import org.json.JSONObject

class TopicPostRepository(val topicID: String) : BasePostRepository() {

    private val mutableTopic = MutableLiveData<TopicBo?>()
    val topic: LiveData<TopicBo?> = mutableTopic

    override fun parseResponse(jsonObject: JSONObject) {
        // Responses without a "topic" key leave the previous topic unchanged.
        if (jsonObject.has("topic")) {
            mutableTopic.value = Http.GSON.fromJson(jsonObject.getString("topic"), TopicBo::class.java)
        }
    }

    suspend fun followTopic(): Boolean? {
        // Returns null without sending anything when no topic has been loaded yet.
        val t1 = mutableTopic.value ?: return null
        // The topic is marked pending before the request, and both outcomes below clear that mark.
        mutableTopic.value = mutableTopic.value?.copy(pending = true)
        return when (val result = Http.postForJSONObject(LikeFollowRequest(t1.tid, 2))) {
            is ApiResult.Success -> {
                // A success response without "following" stores null and returns null.
                val f1 = result.data.let { json ->
                    if (json.has("following")) json.getBoolean("following")
                    else null
                }
                // Copies the current value rather than t1, so changes made to the topic during the
                // request are kept.
                mutableTopic.value = mutableTopic.value?.copy(following = f1, pending = false)
                f1
            }
            else -> {
                mutableTopic.value = mutableTopic.value?.copy(pending = false)
                null
            }
        }
    }

    override suspend fun fetchPosts() {
        // The cursor is the pid of the last item when that item is a PostBo; otherwise it is null.
        val pid = (items.lastOrNull()?.content as? PostBo)?.pid
        loadPosts(true, PostListRequest(topicID, pid))
    }

    override suspend fun setRefreshing(refresh: Boolean) {
        // Starts again from the first page only when a refresh is forced or the list is empty.
        if (refresh || items.isEmpty()) {
            loadPosts(false, PostListRequest(topicID))
        }
    }
}
