/*
 * Passes one event id to the view model's sync repository for sending.
 */
package home

import app.message.MessageEventHandler

class EventUploadJob(private val viewModel: HomeViewModel, private val eventId: String) {
    suspend fun run() {
        val sync = viewModel.syncRepo
        sync.sendMessage(eventId)
    }
}
