/*
 * Turns a click on a chat row into a one-shot (session type, id) event on the owner view model's
 * chatsState.
 */
package app.chat

import android.view.View
import app.api.SessionType
import app.base.ui.SingleEvent
import app.model.ChatBo

class ChatClickListener(val owner: ChatListView, val item: Any, val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Kind 0 reads a ChatBo; any other kind casts item to a Pair with a Long account id first,
        // which is sent as CategoryKind.
        when(kind) {
            0 -> {
                val chatBo = item as ChatBo
                owner.viewModel.chatsState.value = SingleEvent(chatBo.sessionType to chatBo.sessionID)
            }
            else -> {
                val pair = item as Pair<*, *>
                val accountId = pair.first as Long
                owner.viewModel.chatsState.value = SingleEvent(SessionType.CategoryKind to accountId)
            }
        }
    }
}
