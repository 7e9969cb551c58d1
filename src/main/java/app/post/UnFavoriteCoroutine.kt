package app.post

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Removes the checked posts from the favourites, then leaves check mode; the favourites screen's
 * remove button launches it after showing the busy state.
 */
class UnFavoriteCoroutine(
    private val viewModel: FavoritePostPreviewViewModel,
    private val completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (viewModel.repository as FavoritePostRepository).unFavorite()
        viewModel.checkable.value = false
        viewModel.checkableState.value = false
    }
}
