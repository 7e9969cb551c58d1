/*
 * Builds the stranger chat list: a header row, then special chats combined with the stranger-chat
 * notification setting by mergeChats.
 */
package app.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.model.PageResult
import com.solranor.humuus.componet.MappedLiveData
import com.solranor.humuus.componet.TextHolderItem
import com.solranor.imgs.R
import kotlinx.coroutines.launch

class StrangerChatListViewModel : ChatListViewModel2() {

    override val result: LiveData<PageResult<Any>> get() = strangerList

    val strangerList: LiveData<PageResult<Any>> =
        MappedLiveData(chatListRepository.specialChatsLiveData, settingsRepository.getStrangerChatNotifications()) { p1, p2 ->
            ArrayList<Any>().run {
                add(TextHolderItem(R.string.humuus_stranger_messages))
                if (p1 != null) {
                    mergeChats(this, p1, p2)

                    p1.withItems(this)
                } else PageResult.Success(true, emptyList())
            }
        }

    /**
     * Starts loading chats and fetches account data in viewModelScope.
     */
    init {
        chatListRepository.loadChats(false)
        viewModelScope.launch {
            chatListRepository.insureAccounts()
        }
    }
}
