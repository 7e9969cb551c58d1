/*
 * Click handler for a chat row that finds the row's current message in ChatAdapter and asks
 * ChatFragment to show forwarding or recall for it.
 */
package com.solranor.humuus.chat

import android.view.View
import androidx.databinding.ViewDataBinding
import com.solranor.humuus.componet.BindingViewHolder
import app.model.ChatMessageBo

class ChatItemClickListener(
    private val binding: BindingViewHolder<out ViewDataBinding>,
    private val adapter: ChatFragment.ChatAdapter,
    private val fragment: ChatFragment
) : (View) -> Unit {

    override fun invoke(v: View) {
        val position = binding.adapterPosition
        // A negative adapterPosition means the holder is no longer bound, so the click is ignored.
        if (position >= 0) {
            val item = adapter.getItem(position) as ChatMessageBo
            fragment.showForwardingOrRecall(item)
        }
    }
}
