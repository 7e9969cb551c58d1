/*
 * Merges three chat-list streams from chatListRepository and two notification streams from
 * settingsRepository into one list of header items and rows, published as result. Each source
 * callback stores its latest value in a local captured by the lambdas and rebuilds from all five,
 * so sources not yet delivered are passed as null. Init registers every source before calling
 * loadChats and launching insureAccounts in viewModelScope.
 */
package app.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import app.base.ui.MainActivityHolder.mainActivity
import app.model.AccountSimpleBo
import app.model.ChatBo
import app.model.PageResult
import com.solranor.humuus.componet.TextHolderItem
import com.solranor.imgs.R
import kotlinx.coroutines.launch
import notification.NotificationValue

/**
 * 聊天列表视图模型类
 * 负责聊天列表的数据管理和业务逻辑处理
 */
class ChatListViewModel : ChatListViewModel2() {
    /**
     * Only this class writes to the mediator; items and result expose it read-only.
     */
    private val mediator = MediatorLiveData<PageResult<Any>>()
    val items: LiveData<PageResult<Any>> = mediator

    /**
     * 获取聊天项目的LiveData
     * @return LiveData<PageResult<Any>> 包含聊天项目的分页结果
     */
    override val result: LiveData<PageResult<Any>> get() = items

    init {
        // 初始化变量
        var chats: PageResult<ChatBo>? =null
        var followings: PageResult<ChatBo>? =null
        var strangers: PageResult<Pair<Long, AccountSimpleBo?>>? =null
        var notifications: NotificationValue? =null
        var strangerChatNotifications: HashMap<String, NotificationValue>? =null

        // 添加多个数据源观察者，任一数据源变化时用最新的全部数据重建列表
        mediator.addSource(chatListRepository.normalChatsLiveData) {
            chats = it
            buildItems(chats, strangers, followings, strangerChatNotifications, notifications)
        }
        // followChatsLiveData is stored as strangers, whose rows appear under the others header.
        // specialChatsLiveData below feeds followings, which only decides whether the
        // stranger-messages label appears.
        mediator.addSource(chatListRepository.followChatsLiveData) {
            strangers = it
            buildItems(chats, strangers, followings, strangerChatNotifications, notifications)
        }
        mediator.addSource(chatListRepository.specialChatsLiveData) {
            followings = it
            buildItems(chats, strangers, followings, strangerChatNotifications, notifications)
        }
        mediator.addSource(settingsRepository.getStrangerNotifications()) {
            notifications = it
            buildItems(chats, strangers, followings, strangerChatNotifications, notifications)
        }
        mediator.addSource(settingsRepository.getStrangerChatNotifications()) {
            strangerChatNotifications = it
            buildItems(chats, strangers, followings, strangerChatNotifications, notifications)
        }

        // 加载聊天数据
        chatListRepository.loadChats(false)

        // 准备账户
        viewModelScope.launch { chatListRepository.insureAccounts() }
    }

    /**
     * 构建聊天项目列表
     * 根据不同的数据源生成聊天列表项，并更新数据变化
     *
     * @param chats 普通聊天列表
     * @param strangers 显示在“其他”标题下的列表
     * @param followings 陌生人聊天列表，非空时显示陌生人消息标题
     * @param strangerChatNotifications 聊天通知
     * @param notifications 陌生人通知，其数量作为未读数显示
     */
    fun buildItems(
        chats: PageResult<ChatBo>?,
        strangers: PageResult<Pair<Long, AccountSimpleBo?>>?,
        followings: PageResult<ChatBo>?,
        strangerChatNotifications: HashMap<String, NotificationValue>?,
        notifications: NotificationValue?
    ) {
        // 普通聊天的数量
        val chatsCount = chats?.items?.size ?: 0

        // Unread count for the label, zero until a stranger notification value arrives.
        val othersCount = notifications?.count ?: 0

        // 获取陌生人消息的数量
        var strangerChatCount = followings?.items?.size ?: 0

        // 准备陌生人聊天的列表标题
        var othersHeaderText = ""
        // The label exists only when followings has rows, and mainActivity must then be non-null.
        // Example: 2 followings with count 5 give the stranger-messages text, a space, the
        // bracketed 5 and a space. With count 0 the text is followed by two spaces.
        othersHeaderText = (if (strangerChatCount > 0) mainActivity!!.getString(R.string.humuus_stranger_messages) else "")
        if (othersHeaderText.isNotEmpty()) {
            val unread = if (othersCount > 0) mainActivity!!.getString(R.string.humuus_brackets, "$othersCount") else ""
            othersHeaderText = "$othersHeaderText $unread "
        }

        // 获取并构建本地数据项
        val localItems = ArrayList<Any>()
        // The label is attached to the messages header when there are chats; otherwise the others
        // header carries it.
        if (chats?.items?.isNotEmpty() == true) {
            val messages = TextHolderItem(textRes = R.string.humuus_messages, bottomText = othersHeaderText)
            localItems.add(messages)
            mergeChats(localItems, chats, strangerChatNotifications)
        }
        if (strangers?.items?.isNotEmpty() == true) {
            val others = TextHolderItem(textRes = R.string.humuus_others, bottomText = if (chatsCount > 0) null else othersHeaderText)
            localItems.add(others)
            localItems.addAll(strangers.items)
        }
        // With no rows in either list, the label still gets a messages header of its own. The
        // published value comes from strangers when that page has arrived, otherwise from chats.
        // It is null if neither has arrived, even with this header added.
        if (othersHeaderText.isNotEmpty() && localItems.isEmpty()) {
            val messages = TextHolderItem(textRes = R.string.humuus_messages, bottomText = othersHeaderText)
            localItems.add(messages)
        }

        // 更新数据项
        mediator.value = strangers?.withItems(localItems) ?: chats?.withItems(localItems)
    }
}
