/*
 * View model for the share sheet's chat list, merging normal and followed chats into one paged
 * list of (session type, id, account) triples.
 */
package app.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import app.api.SessionType
import app.base.ui.SingleEvent
import app.model.PageResult
import com.solranor.humuus.componet.MappedLiveData
import kotlinx.coroutines.launch

class ShareChatListViewModel : ChatListViewModel2() {
    /** Icon clicks of the share sheet, posted by its binding. */
    @JvmField val action = MutableLiveData<SingleEvent<ShareSheetAction>>()
    /** A share outside the chats (the sheet's WeChat or system icon) begins with either click. */
    val stateLiveData: LiveData<SingleEvent<ChatListState>> = Transformations.map(action) { SingleEvent<ChatListState>(ChatListState.Loading) }

    override val result: LiveData<PageResult<Any>> get() = chatList

    /**
     * Normal chats come first as their own triples, then follow pairs as CategoryKind triples. The
     * items are wrapped with the follow page through withItems, so until follow chats arrive an
     * empty Success is emitted even when normal chats are loaded.
     */
    val chatList: LiveData<PageResult<Any>> =
        MappedLiveData(chatListRepository.normalChatsLiveData, chatListRepository.followChatsLiveData) { p1, p2 ->
            val items = mutableListOf<Any>()
            p1?.items?.let {
                items.addAll(it.map {
                    Triple(it.sessionType, it.sessionID, it.sessionAccount)
                })
            }
            p2?.items?.let {
                items.addAll(it.map {
                    Triple(SessionType.CategoryKind, it.first, it.second)
                })
            }

            if (p2 != null) {
                p2.withItems(items)
            } else PageResult.Success(true, mutableListOf())
        }

    /**
     * Starts the chat load and, in viewModelScope, ensures account data for the chats; the launch
     * is cancelled along with the view model.
     */
    init {
        chatListRepository.loadChats(false)
        viewModelScope.launch {
            chatListRepository.insureAccounts()
        }
    }
}
