/*
 * Loads the first page of comments with a null cursor, but only when the repository holds no
 * comments yet.
 */
package app.post

import kotlinx.coroutines.CoroutineScope

class LoadCommentsContinuation(private val viewModel: CommentMenuViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val viewModel_or_worker = viewModel.repository
        if (viewModel_or_worker.comments.isNotEmpty()) return
        viewModel_or_worker.comments.clear()
        viewModel_or_worker.loadMore(null)
    }
}
