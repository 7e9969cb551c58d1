/*
 * Deletes one comment through the view model's repository, passing parentCid before cid, and holds
 * the loading flag true while the suspend call runs.
 */
package app.post

import app.model.CommentBo

internal class CommentMenuClickContinuation(
    private val viewModel: CommentMenuViewModel,
    private val currentHandingComment: CommentBo
) {

    suspend operator fun invoke() {
        viewModel.loading.value = true
        viewModel.repository.delete(
            currentHandingComment.parentCid,
            currentHandingComment.cid
        )
        viewModel.loading.value = false
    }
}
