/*
 * Sends a like for one comment to the view model's repository, passing its cid and parentCid; the
 * top-level function builds this wrapper and invokes it at once.
 */
package app.post

import app.model.CommentBo

internal class CommentLikeContinuation(
    private val viewModel: CommentMenuViewModel,
    private val comment: CommentBo
) {

    suspend operator fun invoke() {
        viewModel.repository.like(comment.cid, comment.parentCid)
    }
}

/** Likes or unlikes [comment] through [viewModel]'s comments. */
suspend fun commentLikeContinuation(viewModel: CommentMenuViewModel, comment: CommentBo) =
    CommentLikeContinuation(viewModel, comment)()
