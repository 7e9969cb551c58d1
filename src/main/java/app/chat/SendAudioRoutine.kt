/*
 * Sends one recorded audio Uri with its mime type to the view model's current chat through
 * MessageSenderManager.
 */
package app.chat

import android.net.Uri
import chat.sender.MessageSenderManager

class SendAudioRoutine(
    private val viewModel: ChatViewModel,
    private val recordUri: Uri,
    private val mimeType: String
) {
    suspend fun run() {
        MessageSenderManager.sendAudio(viewModel.sessionType, viewModel.chatId, recordUri, mimeType)
    }
}
