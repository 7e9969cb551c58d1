/*
 * Updates one chat row's progress bar when a progress event arrives for the message that row
 * currently shows.
 */
package com.solranor.humuus.chat

import app.api.MessageProgressEvent
import app.databinding.ProgressImageBinding
import app.model.ChatMessageBo
import com.solranor.humuus.componet.BindingViewHolder

class ProgressCollector(
    private val holder: BindingViewHolder<ProgressImageBinding>,
    private val adapter: ChatFragment.ChatAdapter,
) {
    suspend operator fun invoke(it: MessageProgressEvent) {
        var adapterPosition = holder.adapterPosition
        // A negative position means the holder is not bound to any item, and the localID check
        // drops events for other messages, since a reused holder may now show a different one.
        if (adapterPosition >= 0) {
            val chatMsgBo = adapter.getItem(adapterPosition) as ChatMessageBo
            if (it.localID == chatMsgBo.localID) {
                holder.binding.progressImage.progress = it.progress
            }
        }
    }

}
