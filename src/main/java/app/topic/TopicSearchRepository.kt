/*
 * Loads a list of topics and runs keyword searches, publishing every outcome through one LiveData
 * of PageResult. loadHotTopic parses its response into a kept list, and an empty-keyword search
 * republishes that list without a request. A non-empty search first publishes a Success flagged
 * true holding only a placeholder for the keyword. It then replaces that with the placeholder
 * followed by the returned topics, or with a Failure holding the placeholder alone. Both responses
 * are parsed the same way: the "topics" value is read as text and decoded by Gson as a list of
 * TopicBo.
 */
package app.topic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api2.PostsListRequest
import app.api2.TopicSearchRequest
import app.data.factory.Repository
import app.event.ApiResult
import app.event.Http
import app.model.LoadMore
import app.model.PageResult
import app.model.TopicBo
import app.util2.getBooleanOrFalse
import com.google.gson.internal.`$Gson$Types`
import org.json.JSONObject

class TopicSearchRepository : Repository {

    /**
     * addAll only appends, so each loadHotTopic call adds to what earlier calls loaded.
     */
    private val topicList = mutableListOf<TopicBo>()

    /**
     * Starts as an empty Success so observers get a value before any load finishes.
     */
    private val mutableTopicState = MutableLiveData<PageResult<TopicBo>>(PageResult.Success(false, emptyList()))
    val topicState = mutableTopicState as LiveData<PageResult<TopicBo>>

    suspend fun loadHotTopic() {
        val result = Http.postForString(PostsListRequest(2, null))
        if (result is ApiResult.Success) {
            val json = JSONObject(result.data)
            val loadMore = LoadMore<TopicBo>(
                hasMore = json.getBooleanOrFalse("more"),
                shouldClear = json.getBooleanOrFalse("clear"),
                page = Http.GSON.fromJson(
                    json.getString("topics"),
                    `$Gson$Types`.newParameterizedTypeWithOwner(null, List::class.java, TopicBo::class.java)
                ),
                lastTime = if (json.has("last_time")) json.getLong("last_time") else null
            )
            topicList.addAll(loadMore.page)
        }
        // This runs after a failed request too, so a failure republishes the list unchanged.
        mutableTopicState.value = PageResult.Success(false, topicList)
    }

    suspend fun search(keyword: String) {
        if (keyword.isEmpty()) {
            mutableTopicState.value = PageResult.Success(false, topicList)
            return
        }
        // Placeholder entry that lets the user add the keyword as a new topic
        val topicBo = TopicBo("topic_add", keyword, 0, null, null, null, null, false)
        // Setting value directly needs the main thread; viewModelScope coroutines start there.
        mutableTopicState.value = PageResult.Success(true, listOf(topicBo))
        val result = Http.postForString(TopicSearchRequest(keyword))
        when (result) {
            is ApiResult.Success -> {
                val json = JSONObject(result.data)
                val loadMore = LoadMore<TopicBo>(
                    hasMore = json.getBooleanOrFalse("more"),
                    shouldClear = json.getBooleanOrFalse("clear"),
                    page = Http.GSON.fromJson(
                        json.getString("topics"),
                        `$Gson$Types`.newParameterizedTypeWithOwner(null, List::class.java, TopicBo::class.java)
                    ),
                    lastTime = if (json.has("last_time")) json.getLong("last_time") else null
                )
                // The placeholder stays first: keyword "cats" with two results gives three
                // entries, the placeholder and then both topics.
                val list = mutableListOf<TopicBo>().apply {
                    add(topicBo)
                    addAll(loadMore.page)
                }
                mutableTopicState.value = PageResult.Success(false, list)
            }
            else -> {
                // Any result other than Success keeps only the placeholder, so the user can still
                // add the keyword.
                mutableTopicState.value = PageResult.Failure(listOf(topicBo))
            }
        }
    }

    override fun release() {
    }
}
