/*
 * Applies message progress events to an image row's progress view. It looks up the row's current
 * message through ChatAdapter on every event, so a recycled holder is never updated with another
 * message's progress.
 */
package com.solranor.humuus.chat

import app.api.MessageProgressEvent
import com.solranor.humuus.componet.BindingViewHolder
import app.databinding.ProgressImageBinding2
import app.model.ChatMessageBo

class ChatProgressCollector(
    private val binding: BindingViewHolder<ProgressImageBinding2>,
    private val adapter: ChatFragment.ChatAdapter
) {

    fun collect(event: MessageProgressEvent) {
        val position = binding.adapterPosition
        // A negative position means the holder is detached, and the event is dropped.
        if (position >= 0) {
            val item2 = adapter.getItem(position) as ChatMessageBo
            // only update the holder that still shows the message of this event
            if (event.localID == item2.localID) {
                binding.binding.progressImage.progress = event.progress
            }
        }
    }
}
