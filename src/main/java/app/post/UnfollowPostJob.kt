/*
 * Calls fetchPostJson with false for the post's pid, holding checkableState true during the call
 * and ignoring the response.
 */
package app.post

import app.model.PostBo

class UnfollowPostJob(
    private val viewModel: BasePostViewModel,
    private val post: PostBo
) {
    suspend fun run() {
        viewModel.checkableState.value = true
        viewModel.repository.fetchPostJson(post.pid, false)
        viewModel.checkableState.value = false
    }
}
