/*
 * Forces a repository refresh, then clears the view model's refreshing flag and calls onEnd, in
 * that order.
 */
package app.post

class RefreshPostCoroutine(
    private val viewModel: BasePostViewModel,
    private val onEnd: () -> Unit
) {
    suspend operator fun invoke() {
        viewModel.repository.setRefreshing(true)
        viewModel.refreshing = false
        onEnd()
    }
}
