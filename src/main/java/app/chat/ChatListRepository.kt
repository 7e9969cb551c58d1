/*
 * Builds the primary account's chat list from the local Message table and splits it into three
 * LiveData streams. Normal chats are non-2 session types plus followed type-2 sessions. Special
 * chats are type-2 sessions with accounts that are not followed. The follow stream is a paged list
 * of followed accounts that have no chat row. loadChats runs one grouped query for the latest
 * message of each session, turns each row into a ChatBo through buildChatItem and adds the first
 * follow page. insureAccounts then fetches missing session accounts, publishChanges pushes only
 * the lists that differ, and event handlers repeat this cycle once the first load has run.
 */
package app.chat

import account.store.AccountRepository
import androidx.lifecycle.MutableLiveData
import app.account.Followings
import app.api.ChatDraftRemoved
import app.api.ChatDraftSaved
import app.api.ChatRefreshEvent
import app.api.ChatType
import app.api.FollowingsChangedEvent
import app.api.MessageInsertEvent
import app.api.MessageRemoveEvent
import app.api.MessageUpdateEvent
import app.api.SendStatus
import app.api.SessionChangeEvent
import app.api.SessionType
import app.data.factory.Repository
import app.database.ModelDao
import app.event.Http
import app.model.AccountSimpleBo
import app.model.ChatBo
import app.model.IntRes
import app.model.PageResult
import app.model.StringRes
import app.model.RichText
import app.model.TextBo
import app.util2.Logger2
import app.util2.hasText
import chat.sender.MessageSenderManager
import com.solranor.humuus.componet.CoroutineEventBus
import com.solranor.humuus.data.dbmodel.Message
import com.solranor.humuus.data.dbmodel.SendingMessage
import com.solranor.imgs.R
import kotlin.math.max
import kotlin.math.min

class ChatListRepository : Repository {

    init {
        Logger2("ChatListRepository")
    }

    val pageSize = 20

    /**
     * Set by the first loadChats call; until then every event handler below does nothing, so
     * nothing is queried before the screen asks for it.
     */
    private var loaded = false

    /**
     * Cleared and refilled on each full load. The follow page adds its account ids under key
     * 2.
     */
    private val idsByType = mutableMapOf<Short?, MutableList<Long>>()
    /**
     * Followed account ids of the primary account, minus those that already have a type-2 chat
     * row; null until the first full load. The follow page is cut from this list.
     */
    private var allFollowingIds: MutableList<Long>? = null

    /**
     * Size of the follow page after the last append, kept so a reload can rebuild a page of the
     * same length instead of falling back to pageSize.
     */
    private var followLoadedCount = 0
    private val normalChats = mutableListOf<ChatBo>()
    private val specialChats = mutableListOf<ChatBo>()
    /**
     * Pairs of followed account id and its cached account, or null until insureAccounts fills it
     * in.
     */
    private val followChats = mutableListOf<Pair<Long, AccountSimpleBo?>>()

    /**
     * Each stream starts as an empty success with hasMore true; publishChanges turns an unchanged
     * empty list into hasMore false, which marks the first load as finished.
     */
    val normalChatsLiveData = MutableLiveData<PageResult<ChatBo>>(PageResult.Success(true, mutableListOf()))
    val specialChatsLiveData = MutableLiveData<PageResult<ChatBo>>(PageResult.Success(true, mutableListOf()))
    val followChatsLiveData = MutableLiveData<PageResult<Pair<Long, AccountSimpleBo?>>>(PageResult.Success(true, mutableListOf()))

    init {
        // Every handler does the same full reload followed by an account fetch; insureAccounts is
        // suspend, so it runs inside the bus's coroutine.
        CoroutineEventBus.subscribe(this, MessageInsertEvent::class) {
            if (loaded) {
                loadChats(true)
                insureAccounts()
            }
        }
        CoroutineEventBus.subscribe(this, MessageUpdateEvent::class) {
            if (loaded) {
                loadChats(true)
                insureAccounts()
            }
        }
        CoroutineEventBus.subscribe(this, MessageRemoveEvent::class) {
            if (loaded) {
                loadChats(true)
                insureAccounts()
            }
        }
        CoroutineEventBus.subscribe(this, SessionChangeEvent::class) {
            if (loaded) {
                loadChats(true)
                insureAccounts()
            }
        }
        CoroutineEventBus.subscribe(this, FollowingsChangedEvent::class) {
            if (loaded) {
                loadChats(true)
                insureAccounts()
            }
        }
        CoroutineEventBus.subscribe(this, ChatRefreshEvent::class) {
            if (loaded) {
                loadChats(true)
                insureAccounts()
            }
        }
        // A draft saved or dropped on leaving a conversation changes that chat's row.
        CoroutineEventBus.subscribe(this, ChatDraftSaved::class) {
            if (loaded) {
                loadChats(true)
                insureAccounts()
            }
        }
        CoroutineEventBus.subscribe(this, ChatDraftRemoved::class) {
            if (loaded) {
                loadChats(true)
                insureAccounts()
            }
        }
    }

    fun loadChats(reload: Boolean) {
        var modified = false
        // Parsed as reload || (all three lists empty), so while the account has no chats at all,
        // even a non-reload call queries again.
        if (reload || normalChats.isEmpty() && specialChats.isEmpty() && followChats.isEmpty()) {
            modified = true
            idsByType.clear()

            val myAccountId = AccountRepository.requirePrimaryAccount().accountID
            // Copied into a mutable list because the row loop removes each followed account that
            // already has a chat.
            allFollowingIds = Followings.getFollowings(myAccountId).toMutableList()

            // SQLite fills the bare columns from the row that holds max(localID), so each group
            // yields its newest message. The draft join key uses the same
            // sessionType-sessionID-accountID form that buildChatItem builds as the chat id.
            val sqlSelectLatest = "select max(localID), `messageType`, `localContent`, `serverContent`, `draft`," +
                "`sessionType`, `sessionID`, `timestamp`, `serverContent`, `read` from Message " +
                "left outer join ChatDraft cd on cd.`chatID`=`sessionType`||\"-\"||`sessionID`||\"-\"||`accountID` " +
                "where accountID=${AccountRepository.requirePrimaryAccount().accountID} group by `accountID`, `sessionID`, `sessionType` order by localID DESC"
            val cursor = ModelDao.getDao(Message::class.java)
                .db
                .rawQuery(sqlSelectLatest, null)

            if (cursor.count > 0) {
                cursor.use {
                    // First pass groups the newest local message id of each session under its
                    // messageType, read from column 1 of the select list.
                    it.moveToFirst()
                    do {
                        val messageType = it.getShort(1)
                        val localMessageId = it.getLong(0)
                        idsByType.getOrPut(messageType) {
                            mutableListOf()
                        }.add(localMessageId)
                    } while (it.moveToNext())

                    // The lists are cleared only here, after the cursor has been read once, so an
                    // empty result goes through the else branch instead.
                    normalChats.clear()
                    specialChats.clear()

                    it.moveToFirst()

                    do {
                        val messageType = it.getShort(it.getColumnIndex("messageType"))
                        val localContent = if (it.isNull(it.getColumnIndex("localContent"))) null else it.getString(it.getColumnIndex("localContent"))
                        val sessionType = it.getShort(it.getColumnIndex("sessionType"))
                        val sessionId = it.getLong(it.getColumnIndex("sessionID"))
                        val timestamp = it.getLong(it.getColumnIndex("timestamp"))
                        val draft = if (it.isNull(it.getColumnIndex("draft"))) null else it.getString(it.getColumnIndex("draft"))
                        val serverContent = if (it.isNull(it.getColumnIndex("serverContent"))) null else it.getString(it.getColumnIndex("serverContent"))
                        val read = it.getShort(it.getColumnIndex("read"))

                        val item = buildChatItem(draft, messageType, localContent, serverContent, sessionType, sessionId, timestamp, read)

                        // For example, a type-2 row with session 77 that the user follows goes to
                        // normalChats, and 77 leaves allFollowingIds so it does not show twice. An
                        // unfollowed type-2 row goes to specialChats.
                        if (sessionType == 2.toShort() && Followings.isFollowing(sessionId)) {
                            allFollowingIds?.remove(sessionId)
                            normalChats.add(item)
                        } else {
                            if (sessionType != 2.toShort()) {
                                normalChats.add(item)
                            } else {
                                specialChats.add(item)
                            }
                        }
                    } while (it.moveToNext())
                }
            } else {
                cursor.close()
                normalChats.clear()
                specialChats.clear()
            }
        }

        if (modified) {
            // With reload true, appendFollowPage returns true in every case, so a full load always
            // publishes.
            if (appendFollowPage(true)) {
                publishChanges()
            }
        }

        loaded = true
    }

    /**
     * Returns true when the follow list is null or empty, or when a page was added. It returns
     * false only when no ids remain past the current page.
     */
    fun appendFollowPage(reload: Boolean): Boolean {
        var modified = false
        val followingIds = allFollowingIds
        // A reload starts the page over, also when no followed account is left without a chat.
        if (reload) {
            followChats.clear()
        }
        if (followingIds == null || followingIds.isEmpty()) {
            return true
        }

        val offset = if (reload) 0 else followChats.size

        if (offset < followingIds.size) {
            val endIndex = if (reload) {
                // For example, with 50 followed ids and 35 loaded before, a reload gives
                // min(max(20, 35) + 0, 50) = 35, and a later append gives min(20 + 35, 50) = 50.
                min(max(pageSize, followLoadedCount) + offset, followingIds.size)
            } else {
                min(pageSize + offset, followingIds.size)
            }
            // subList is a view of allFollowingIds. It is copied into idsByType and followChats
            // before that list changes again.
            val sublist = followingIds.subList(offset, endIndex)
            idsByType.getOrPut(2) {
                mutableListOf()
            }.addAll(sublist)
            modified = true

            followChats.addAll(sublist.map {
                val account = SessionAccounts.accountCache[Pair(ChatType.Follow, it)] as AccountSimpleBo?
                Pair(it, account)
            })
            followLoadedCount = followChats.size
        }

        return modified
    }

    /**
     * Collects every chat and follow row without an account, grouped by chat type. It asks
     * SessionAccounts to fetch each group, then copies cached accounts into the rows and
     * publishes.
     */
    suspend fun insureAccounts() {
        var requested = false
        var ready = false
        // Repeats until every missing account could be fetched
        while (!ready) {
            val unknownIds = hashMapOf<ChatType, MutableList<Long>>()
            (normalChats + specialChats).forEach {
                if (it.sessionAccount == null) {
                    unknownIds.getOrPut(it.sessionType) { mutableListOf() }.add(it.sessionID)
                }
            }
            followChats.forEach {
                if (it.second == null) {
                    unknownIds.getOrPut(ChatType.Follow) { mutableListOf() }.add(it.first)
                }
            }

            if (unknownIds.isEmpty()) {
                // Publishes on an early return only if a fetch ran in an earlier round. A call
                // that finds nothing missing leaves the LiveData untouched.
                if (requested) {
                    publishChanges()
                }
                return
            }

            ready = true
            requested = true
            // The fetch for every type runs in each round, because it is evaluated before the &&
            // and not inside it.
            for ((k, v) in unknownIds) {
                val accountsExist = SessionAccounts.insureAccounts(k, v)
                ready = ready && accountsExist
            }
        }

        // Rows are replaced with copies carrying the cached account. The cache key matches the one
        // buildChatItem uses: the visibility type and the session id, or ChatType.Follow for
        // follow rows.
        for (i in normalChats.indices) {
            val item = normalChats[i]
            if (item.sessionAccount == null) {
                normalChats[i] = item.copy(sessionAccount = SessionAccounts.accountCache[Pair(item.sessionType, item.sessionID)])
            }
        }
        for (i in specialChats.indices) {
            val item = specialChats[i]
            if (item.sessionAccount == null) {
                specialChats[i] = item.copy(sessionAccount = SessionAccounts.accountCache[Pair(item.sessionType, item.sessionID)])
            }
        }
        for (i in followChats.indices) {
            val pair = followChats[i]
            if (pair.second == null) {
                followChats[i] = pair.copy(second = SessionAccounts.accountCache[Pair(ChatType.Follow, pair.first)] as AccountSimpleBo?)
            }
        }

        publishChanges()
    }

    /**
     * A draft takes priority over the message itself and marks the row urgent. Text types 0, 1 and
     * 9 show the parsed text, preferring localContent when it has text. Type -2 maps its text to a
     * status string, and other listed types show a fixed label. Unlisted types leave both texts
     * null.
     */
    fun buildChatItem(
        draft: String?,
        messageType: Short,
        localContent: String?,
        serverContent: String?,
        sessionType: Short,
        sessionId: Long,
        timestamp: Long,
        read: Short)
        : ChatBo {
        var contentText: RichText? = null
        var richText: RichText? = null
        var urgent = false
        if (draft != null) {
            richText = RichText(IntRes(R.string.humuus_chat_type_drafts))
            contentText = RichText(StringRes(draft))
            urgent = true
        } else if (messageType.toInt() == 1 || messageType.toInt() == 0 || messageType.toInt() == 9) {
            val gsonMessage = Http.GSON.fromJson<TextBo>(
                if (localContent.hasText()) {
                    localContent
                } else {
                    serverContent
                }, TextBo::class.java)
            contentText = RichText(StringRes(gsonMessage.text))
        } else when (messageType.toInt()) {
            -2 -> {
                val gsonMessage = Http.GSON.fromJson<TextBo>(localContent ?: serverContent, TextBo::class.java)
                contentText = SendStatus.StatusMinusTwo.messageStrings[gsonMessage.text]?.let {
                    RichText(IntRes(it))
                }
            }
            2 -> {
                richText = RichText(IntRes(R.string.humuus_chat_type_image))
            }
            3 -> {
                richText = RichText(IntRes(R.string.humuus_chat_type_audio))
                // Only an unread audio message (read == 0) marks the row urgent.
                if (read.toInt() == 0) {
                    urgent = true
                }
            }
            4 -> {
                richText = RichText(IntRes(R.string.humuus_chat_type_video))
            }
            5 -> {
                richText = RichText(IntRes(R.string.humuus_chat_type_animation))
            }
            6 -> {
                richText = RichText(IntRes(R.string.humuus_chat_type_link))
            }
            10 -> {
                richText = RichText(IntRes(R.string.humuus_chat_type_location))
            }
            7 -> {
                richText = RichText(IntRes(R.string.humuus_chat_type_card))
            }
            8 -> {
                richText = RichText(IntRes(R.string.humuus_chat_type_post))
            }
        }
        // For example, session type 2, session 77 and account 5 give "2-77-5", the form that
        // removeChat splits back apart.
        val id = "$sessionType-$sessionId-${AccountRepository.requirePrimaryAccount().accountID}"
        val chatType = SessionType.visibilityOf(sessionType)
        val sessionAccount = SessionAccounts.accountCache[Pair(SessionType.visibilityOf(sessionType), sessionId)]
        return ChatBo(id, chatType, sessionId, timestamp, false, richText, urgent, contentText, sessionAccount, null)
    }

    /**
     * Lists are compared element by element with the last published copy. Each publish stores a
     * fresh copy, so later changes to the internal lists do not change what observers hold.
     * LiveData.setValue must be called on the main thread.
     */
    fun publishChanges() {
        if (normalChats != normalChatsLiveData.value?.items) {
            normalChatsLiveData.value = PageResult.Success(false, normalChats.toMutableList())
        } else if (normalChats.isEmpty() && normalChatsLiveData.value is PageResult.Success<*>) {
            if ((normalChatsLiveData.value as PageResult.Success<*>).hasMore) {
                normalChatsLiveData.value = PageResult.Success(false, mutableListOf())
            }
        }

        if (specialChats != specialChatsLiveData.value?.items) {
            specialChatsLiveData.value = PageResult.Success(false, specialChats.toMutableList())
        } else if (specialChats.isEmpty() && specialChatsLiveData.value is PageResult.Success<*>) {
            if ((specialChatsLiveData.value as PageResult.Success<*>).hasMore) {
                specialChatsLiveData.value = PageResult.Success(false, mutableListOf())
            }
        }

        if (followChats != followChatsLiveData.value?.items) {
            if (followChats.isEmpty()) {
                followChatsLiveData.value = PageResult.Success(false, mutableListOf())
            } else {
                // hasMore is true while fewer follow rows are shown than followed accounts remain,
                // for example 20 of 50.
                followChatsLiveData.value = PageResult.Success(followChats.size < (allFollowingIds?.size ?: 0), followChats.toMutableList())
            }
        } else if (followChats.isEmpty() && followChatsLiveData.value is PageResult.Success<*>) {
            if ((followChatsLiveData.value as PageResult.Success<*>).hasMore) {
                followChatsLiveData.value = PageResult.Success(false, mutableListOf())
            }
        }
    }

    /**
     * Deletes every stored message of one chat, its pending send row and its media file. It
     * reloads only when at least one deleted message had a server id.
     */
    suspend fun removeChat(chatId: String) {
        val elements = chatId.split('-')
        if (elements.size != 3) {
            return
        }

        val (sessionType, sessionId, accountId) = elements
        // The parts end up in SQL text, so only numeric values are accepted
        if (sessionType.toLongOrNull() == null || sessionId.toLongOrNull() == null || accountId.toLongOrNull() == null) {
            return
        }
        val messagesToRemove = ModelDao.getDao(Message::class.java).queryAll(
            "`sessionType`=$sessionType and `sessionID`=$sessionId and `accountID`=$accountId"
        )

        var hasRemoteMessage = false
        messagesToRemove.forEach {
            val localId = it.localID

            ModelDao.getDao(SendingMessage::class.java).delete3("`localID`=${localId}", null)

            // If this message is the one currently being sent, the send job is joined first, so
            // the deletion waits for that send to finish.
            if (MessageSenderManager.pending?.first == localId) {
                MessageSenderManager.pending?.second?.join()
            }

            MessageSenderManager.deleteMediaFile(it)
            it.deleteByKey()

            if (it.messageID.isNotEmpty()) {
                hasRemoteMessage = true
            }
        }

        if (hasRemoteMessage) {
            loadChats(true)
            publishChanges()
        }
    }

    /**
     * Drops every bus handler registered in init with this repository as owner.
     */
    override fun release() {
        CoroutineEventBus.unsubscribe(this)
    }
}
