/*
 * Sets checkableState true around repository.pinPost for the post's pid.
 */
package app.post

import app.model.PostBo

suspend fun BasePostViewModel.deletePostJob(post: PostBo) {
    checkableState.value = true
    repository.pinPost(post.pid)
    checkableState.value = false
}
