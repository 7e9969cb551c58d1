/*
 * Refreshes without resync, so the repository loads only if it holds no messages.
 */
package notification

class InitialLoadCoroutine(private val viewModel: NotificationCenterViewModel) {
    suspend fun run() {
        this.viewModel.repository.refresh(false)
    }
}
