/*
 * Archives the given post through the view model's repository.
 */
package app.post

import app.model.PostBo

class SendMediasCoroutine(private val viewModel: BasePostViewModel, private val post: PostBo) {

    suspend fun send() {
        viewModel.repository.archivePost(post.pid)
    }
}
