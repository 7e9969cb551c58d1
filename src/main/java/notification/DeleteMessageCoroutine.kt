package notification

import app.model.NotificationMessage

class DeleteMessageCoroutine(private val viewModel: NotificationCenterViewModel, private val message: NotificationMessage) {
    suspend fun run() {
        NotificationCenterViewModel.getRepository(this.viewModel).delete(this.message.notificationId)
        // Busy is cleared once delete returns, whatever the server answered.
        this.viewModel.mutableBusy.value = false
    }
}
