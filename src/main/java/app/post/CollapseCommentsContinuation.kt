/*
 * Loads the next page of replies under one comment. It takes the comment id from the loader and
 * uses the id of the last reply already loaded as the page cursor.
 */
package app.post

import app.model.CommentBo
import app.model.PageResult
import app.model.SubCommentLoaderBo
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class CollapseCommentsContinuation(private val viewModel: CommentMenuViewModel, private val loader: SubCommentLoaderBo, private val itemsBo: PageResult<CommentBo>?, private val completion: Continuation<Unit>? = null) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val worker = viewModel.repository
        val commentID = loader.commentID
        // This is null when there is no page yet or the page is empty, and then the load starts
        // with no cursor.
        val lastID: String? = itemsBo?.items?.lastOrNull()?.cid
        worker.loadMore(commentID, lastID)
    }
}
