/*
 * Asks the repository to favorite the post identified by its pid.
 */
package app.post

import app.model.PostBo

suspend fun BasePostViewModel.togglePostJob(post: PostBo) {
    repository.favoritePost(post.pid)
}
