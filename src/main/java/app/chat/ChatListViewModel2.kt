/*
 * Abstract base view model for the chat list, joining permission handling with PagedItemSource
 * paging over ChatListRepository, with NotificationRepository also at hand. hasMore goes through
 * LoadMoreHelper. loadMore appends the next page, publishes it only when something was appended,
 * then refreshes accounts in the background. mergeChats flattens a page into a list and attaches
 * notification values by key. The deleting flag and chatsState LiveData are what the view
 * observes.
 */
package app.chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.api.SessionType
import app.base.ui.PagedItemSource.LoadMoreHelper
import app.base.ui.PagedItemSource
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.data.factory.ReflectiveRepositoryFactory
import app.model.ChatBo
import app.model.PageResult
import app.util2.logger
import kotlinx.coroutines.launch
import notification.NotificationRepository
import notification.NotificationValue

abstract class ChatListViewModel2 : PermissionViewModel(), PagedItemSource<Any> {
    /**
     * Both repositories are built lazily by the reflective factory on first access.
     */
    val chatListRepository: ChatListRepository by RepositoryLazy(
        ChatListRepository::class, this, null, false, ReflectiveRepositoryFactory
    )
    val settingsRepository: NotificationRepository by RepositoryLazy(
        NotificationRepository::class, this, null, false, ReflectiveRepositoryFactory
    )

    val chatsState = MutableLiveData<SingleEvent<Pair<SessionType, Long>>>()

    val deleting = MutableLiveData<Boolean>()

    init {
        logger
    }

    override fun hasMore(): Boolean =
        LoadMoreHelper.tryLoadMore(this)

    override fun loadMore() {
        with(chatListRepository) {
            if (appendFollowPage(false)) publishChanges()
        }
        // Runs whether or not a page was appended. It lives in viewModelScope and is cancelled
        // when the view model is cleared.
        viewModelScope.launch {
            chatListRepository.insureAccounts()
        }
    }

    /**
     * Keeps page order. A chat whose sessionType code is 2 and sessionID "abc" is looked up as
     * "chat-2-abc". A match is added as a copy carrying that notification, and every other chat is
     * added unchanged, as all are when notify is null.
     */
    fun mergeChats(
        list: ArrayList<Any>,
        chats: PageResult<ChatBo>,
        notify: Map<String, NotificationValue>?
    ) {
        for (item in chats.items) {
            val key = "chat-${item.sessionType.code}-${item.sessionID}"
            if (notify != null && notify.containsKey(key)) {
                val copy = item.copy(notification = notify[key])
                list.add(copy)
            } else
                list.add(item)
        }
    }
}
