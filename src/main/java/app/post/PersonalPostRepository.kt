package app.post

import app.api2.PostsListRequest
import app.api2.StatisticRequest
import app.event.ApiResult
import app.event.Http
import app.model.PostBo
import app.util2.getIntOrNull

class PersonalPostRepository : BasePostRepository() {
    override suspend fun fetchPosts() {
        val oldest = items.lastOrNull()
        // The pid of the last loaded post is the paging cursor. It is null when the list is empty
        // or ends in a non-post item; that first page replaces the list, as the refresh does.
        val olderThan = (oldest?.content as? PostBo)?.pid
        loadPosts(olderThan != null, PostsListRequest(olderThan))
    }

    override suspend fun refresh(refresh: Boolean) {
        // Without a forced refresh, a non-empty list is kept as it is.
        if (!refresh && !items.isEmpty()) return

        loadPosts(false, PostsListRequest())
        loadPostStatistics()
    }

    suspend fun loadPostStatistics() {
        val result = Http.postForJSONObject(StatisticRequest())
        if (result is ApiResult.Success) {
            val shows = result.data.getJSONObject("shows")
            this@PersonalPostRepository.items.indices.forEach { i ->
                val item = this@PersonalPostRepository.items[i]
                val post = item.content as? PostBo
                if (post != null) {
                    // A post whose pid is missing from "shows" gets a null statistic.
                    val statistic = shows.getIntOrNull(post.pid)
                    this@PersonalPostRepository.items[i] = item.copy(content = post.copy(shows = statistic))
                }
            }
        }
        // Runs even when the statistics request fails, so the current items are still republished.
        itemsState.value = itemsState.value?.replaceItems(this.items)
    }
}
