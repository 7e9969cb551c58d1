/*
 * Hides a post, setting the view model's checkableState to true for the duration of the request.
 */
package app.post

import app.model.PostBo

class PostDialogLoadingCoroutine(
    private val viewModel: BasePostViewModel,
    private val post: PostBo) {

    suspend fun load() {
        viewModel.checkableState.value = true
        viewModel.repository.hidePost(post.pid)
        // Reached only after hidePost returns.
        viewModel.checkableState.value = false
    }
}
