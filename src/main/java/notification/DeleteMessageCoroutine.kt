/*
 * Deletes the message through the view model's repository, then clears the busy flag after the
 * delete call returns.
 */
package notification

import app.model.NotificationMessage

class DeleteMessageCoroutine(private val viewModel: NotificationCenterViewModel, private val message: NotificationMessage) {
    suspend fun run() {
        this.viewModel.repository.delete(this.message.notificationId)
        this.viewModel.mutableBusy.value = false
    }
}
