/*
 * Asks the repository whether the post is marked, and publishes any non-null answer as a one-shot
 * loading event.
 */
package app.post

import app.base.ui.SingleEvent
import app.model.PostBo

class FavoriteAction(private val viewModel: BasePostViewModel,
                     private val post: PostBo) {
    suspend operator fun invoke() {
        viewModel.repository.isPostMarked(post.pid)?.also {
            viewModel.loadingState.value = SingleEvent(it)
        }
    }
}
