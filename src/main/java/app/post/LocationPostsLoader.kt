/*
 * Loads the posts of one location. refresh starts from the top only when forced or nothing is
 * loaded yet, and fetchPosts continues after the last loaded item's post id.
 */
package app.post

import app.api2.PostsListRequest
import app.model.PostBo

class LocationPostsLoader(private val locationID: String) : BasePostRepository() {

    override
    suspend fun refresh(force: Boolean) {
        if (force || items2.isEmpty()) {
            loadPosts(false, PostsListRequest(locationID = locationID, lastId = null))
        }
    }

    override
    suspend fun fetchPosts() {
        // The id is null when the list is empty or the last item's content is not a PostBo.
        val lastPostId = items2.lastOrNull()?.content?.let { it as? PostBo }?.pid
        loadPosts(true, PostsListRequest(locationID, lastPostId))
    }
}
