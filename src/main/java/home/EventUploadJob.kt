package home

import app.message.MessageEventHandler

class EventUploadJob(private val viewModel: HomeViewModel, private val eventId: String) {
    suspend fun run() {
        val syncRepo = viewModel.syncRepo
        // Throws ClassCastException if the repository value is not a MessageEventHandler.
        val sync = syncRepo.value as MessageEventHandler
        sync.sendMessage(eventId)
    }
}
