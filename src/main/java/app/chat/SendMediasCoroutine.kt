/*
 * Sends picked media to the view model's chat one at a time, in list order, as image or video
 * messages chosen by mime type; items of any other type are skipped.
 */
package app.chat

import app.media.picker.MediaItem
import app.util2.deleteRecursively
import chat.sender.MessageSenderManager
import com.solranor.humuus.App
import java.io.File

class SendMediasCoroutine(
    private val medias: List<MediaItem>,
    private val viewModel: ChatViewModel
) {
    suspend fun run() {
        for (m in medias) {
            if (m.mimeType.startsWith("image"))
                MessageSenderManager.sendImage(viewModel.sessionType, viewModel.chatId, m.uri, m.mimeType)
            else if (m.mimeType.startsWith("video"))
                MessageSenderManager.sendVideo(viewModel.sessionType, viewModel.chatId, m.uri, m.mimeType)
        }
        // Cleared only after every send call in the loop has returned.
        deleteRecursively(File(App.instance.externalCacheDir, "editor/3"))
    }
}
