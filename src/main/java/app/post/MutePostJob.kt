/*
 * Removes one post by its pid through the repository, holding checkableState true during the call.
 */
package app.post

import app.model.PostBo

class MutePostJob(
    private val viewModel: BasePostViewModel,
    private val post: PostBo
) {
    suspend fun run() {
        viewModel.checkableState.value = true
        viewModel.repository.removePost(post.pid)
        viewModel.checkableState.value = false
    }
}
