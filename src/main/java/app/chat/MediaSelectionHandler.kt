/*
 * Serves as the picked-media callback. Each call launches its own coroutine in viewModelScope,
 * which is cancelled when the view model is cleared.
 */
package app.chat

import androidx.lifecycle.viewModelScope
import app.media.picker.MediaItem
import kotlinx.coroutines.launch

/**
 * 媒体选择回调
 * 在 viewModelScope 中启动协程，调用SendMediasCoroutine来发送所选的媒体
 */
class MediaSelectionHandler(private val viewModel: ChatViewModel) : (List<MediaItem>) -> Unit {

    override fun invoke(medias: List<MediaItem>) {
        viewModel.viewModelScope.launch {
            SendMediasCoroutine(medias, viewModel).run()
        }
    }
}
