/*
 * A chat screen's view model. It keys per-chat state by session type, chat id and primary account,
 * and fills a paged message list from the local database newest-first, paging backwards by
 * localID. Text-input properties are forwarded to an InputField; the draft is restored in init and
 * saved or deleted in onCleared. Media goes through prepareMediaShare, which turns remote images
 * or videos into local files before handing a Uri to a callback; both forwarding to chats and the
 * system share sheet use it. One-shot UI actions are posted as SingleEvent LiveData values.
 */
package app.chat

import account.store.AccountRepository
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.api.ChatDraftRemoved
import app.api.ChatDraftSaved
import app.api.SendStatus
import app.api.SessionType
import app.base.ui.PagedItemSource
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.base.ui.SingleEventObserver
import app.data.factory.ConstructorRepositoryFactory
import app.data.factory.ReflectiveRepositoryFactory
import app.database.ModelDao
import app.imageloader.GlideImageLoader
import app.input.EditInput
import app.input.InputField
import app.media.picker.MediaListRepository
import app.model.ChatMessageBo
import app.model.ImageSize
import app.model.MediaBo
import app.model.PageResult
import app.model.VideoBo
import app.stream.VideoCache
import app.util2.Logger2
import app.util2.ReflectionUtil
import app.util2.copyFile
import app.util2.createChatImageFile
import app.util2.createShareFile
import app.util2.hasText
import app.util2.mimeExtensions
import chat.sender.MessageSenderManager
import com.solranor.humuus.App
import com.solranor.humuus.componet.CoroutineEventBus
import com.solranor.humuus.data.dbmodel.ChatDraft
import com.solranor.humuus.data.dbmodel.Message
import com.solranor.humuus.data.dbmodel.Notification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import notification.NotificationRepository

class ChatViewModel(
    val sessionType: SessionType,
    val chatId: Long,
    val inputDialog: InputField = InputField(),
) :
    PermissionViewModel(),
    PagedItemSource<ChatMessageBo>,
    EditInput {

    /**
     * Type code 1, chat 42 and account 7 give "1-42-7". The same key selects the ChatState and is
     * the ChatDraft chatID, so draft reads and writes must keep this format. The !! throws during
     * construction when there is no primary account.
     */
    private val chatKey = "${sessionType.code}-$chatId-${AccountRepository.getPrimaryAccount()!!.accountID}"
    /**
     * State is looked up by chatKey, so it can already hold items when the view model is created;
     * init then skips the database read.
     */
    internal val chatData by RepositoryLazy(
        ChatState::class, this, chatKey, false, ConstructorRepositoryFactory(ChatStateFactory(this))
    )
    private val notificationState by RepositoryLazy(
        NotificationRepository::class, this, null, false, ReflectiveRepositoryFactory
    )
    internal val sessionState by RepositoryLazy(
        ChatListRepository::class, this, null, false, ReflectiveRepositoryFactory
    )
    private val callbackHub by RepositoryLazy(
        MediaListRepository::class, this, null, false, ReflectiveRepositoryFactory
    )
    /**
     * result returns this same LiveData, so loadMore and init publish pages by setting
     * chatData.itemsLiveData.
     */
    internal val messagesState: LiveData<PageResult<ChatMessageBo>> = chatData.itemsLiveData
    internal val loading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = loading
    private val logger = Logger2("ChatViewModel")
    val boolEvent = MutableLiveData<SingleEvent<Boolean>>()
    val boolEventLive: LiveData<SingleEvent<Boolean>> = boolEvent
    val intentEvent = MutableLiveData<SingleEvent<Intent>>()
    val intentEventLive:LiveData<SingleEvent<Intent>> = intentEvent
    @JvmField val latestItem = chatData.status
    val unitEvent = MutableLiveData<SingleEvent<Unit>>()
    val unitEventLive: LiveData<SingleEvent<Unit>> = unitEvent

    init {
        // 首次进入时从数据库读取最新一页消息
        if (chatData.items.isEmpty()) {
            val messages = ModelDao.getDao(Message::class.java).queryAll(
                where = chatData.whereClause,
                orderBy = "`localID` DESC",
                limit = chatData.pageSize
            )
            if (messages.isEmpty()) {
                // Publishing an empty Success with hasMore false lets the list show an empty chat,
                // and hasMore() then returns false.
                chatData.itemsLiveData.value = PageResult.Success(false, emptyList())
            } else {
                chatData.items.clear()
                chatData.appendMessages(messages, false)
            }
        }
        // insureAccounts runs in viewModelScope, so it is cancelled if the view model is cleared
        // first.
        viewModelScope.launch {
            chatData.insureAccounts()
        }
        // The maxLength override reads this value, so the input accepts at most 1000 characters.
        inputDialog.maxLength = 1000
        // 读取草稿
        val draft = ModelDao.getDao(ChatDraft::class.java).queryOne(
            where = "`chatID`=\"$chatKey\""
        )?.draft
        if (draft != null) {
            inputDialog.text = draft
        }
        // Registered under this instance's hashCode, so each view model gets its own observer for
        // media selections.
        callbackHub.observe(hashCode(), SingleEventObserver(MediaSelectionHandler(this)))
    }


    override val submitEvent: LiveData<SingleEvent<Unit>>
        get() = inputDialog.submitEvent


    override val result: LiveData<PageResult<ChatMessageBo>> get() = messagesState

    /**
     * A null value, or any result that is not Success, counts as having no more pages.
     */
    override fun hasMore(): Boolean = (messagesState.value as? PageResult.Success)?.hasMore == true

    /** Asks for the location permissions; once granted, unitEvent opens the location picker. */
    fun askLocation() {
        viewModelScope.launch { locationPermissionCoroutine(this@ChatViewModel) }
    }

    suspend fun deleteMessage(message: ChatMessageBo) = deleteMessageCoroutine(message, this)

    suspend fun recallMessage(message: ChatMessageBo) = recallMessageCoroutine(message, this)

    suspend fun loadPost(message: ChatMessageBo) = loadPostCoroutine(message, this)

    suspend fun sendAudio(uri: Uri, mimeType: String) = SendAudioRoutine(this, uri, mimeType).run()

    suspend fun saveToGallery(warning: String?, setting: String?, media: MediaBo<*>) =
        SaveToGalleryRoutine(this, warning, setting, media).run()

    override fun loadMore() {
        // When nothing is loaded yet, paging does nothing; the first page comes from init.
        if (chatData.items.isNotEmpty()) {
            // 以最后一条非 Pending 状态消息的 localID 作为分页游标 (a date header is no message)
            val oldest = chatData.items.last { !it.pending && it.type != SendStatus.StatusMinusOne }
            val messages = ModelDao.getDao(Message::class.java).queryAll(
                where = "${chatData.whereClause} AND `localID` < ${oldest.localID}",
                orderBy = "`localID` DESC",
                limit = chatData.pageSize
            )
            if (messages.isEmpty()) {
                // No older rows exist, so a copy of the current list is republished with hasMore
                // false to stop further paging.
                chatData.itemsLiveData.value = PageResult.Success(false, ArrayList(chatData.items))
            } else {
                chatData.appendMessages(messages, true)
            }
        }
    }


    override val minLines: Int
        get() = inputDialog.minLines

    override val maxLines: Int
        get() = inputDialog.maxLines

    override var text: String
        get() = inputDialog.text
        set(value) {
            inputDialog.text = value
        }

    override val maxLength: Int
        get() = inputDialog.maxLength

    override val hint: String
        get() = inputDialog.hint

    override val inputType: Int
        get() = inputDialog.inputType

    fun prepareMediaShare(
        media: MediaBo<out ImageSize>,
        onPrepared: suspend (shareUri: Uri, mimeType: String) -> Unit
    ) {
        // Only mime types starting with image or video are handled; for any other type the
        // callback is never called and loading is not touched.
        if (media.mimeType.startsWith("image")) {
            val uri = media.url.toUri()
            loading.value = true

            viewModelScope.launch {
                // Uris without an http or https scheme, such as file or content Uris, go to the
                // callback unchanged.
                if (!(uri.scheme?.startsWith("http") == true)) {
                    onPrepared(uri, media.mimeType)
                    loading.value = false
                    return@launch
                }
                // The download runs on the IO dispatcher. When it returns null, the callback is
                // skipped but loading is still reset.
                val file = withContext(Dispatchers.IO) {

                    val imgloader = GlideImageLoader(App.instance)
                    imgloader.setMedia(media)
                    imgloader.downloadToFile()
                }

                file?.let {
                    val shareUri = Uri.fromFile(it)
                    onPrepared(shareUri, media.mimeType)
                }
                loading.value = false
            }
        } else if (media.mimeType.startsWith("video")) {
            // The cast rests on the mime type check above.
            val video = media as MediaBo<VideoBo>
            val uri = video.url.toUri()
            loading.value = true

            viewModelScope.launch {
                if (!(uri.scheme?.startsWith("http") == true)) {
                    onPrepared(uri, video.mimeType)
                    loading.value = false
                    return@launch
                }
                // The remote video is exported into a fresh local file. The callback is awaited
                // before the file is deleted, so it must finish using the Uri before it returns.
                val videoFile = App.instance.createChatImageFile()
                val dest = videoFile.toUri()
                val ok = withContext(Dispatchers.IO) {
                    VideoCache.cacheAndExport(video, dest)
                }
                // If the export fails, the callback is skipped, but the file is still removed and
                // loading cleared.
                if (ok) {
                    onPrepared(dest, video.mimeType)
                }
                if (videoFile.exists()) {
                    videoFile.delete()
                }
                loading.value = false
            }
        }
    }

    fun sendImageOrVideo(
        checkeds: Set<Pair<SessionType, Long>>,
        media: MediaBo<out ImageSize>
    ) {
        // Each selected (session type, chat id) pair receives the same prepared Uri, sent as an
        // image or a video according to the mime type.
        prepareMediaShare(media) { shareUri, mimeType ->
            if (mimeType.startsWith("image")) {
                for ((type, id) in checkeds) {
                    MessageSenderManager.sendImage(type, id, shareUri, mimeType)
                }
            } else if (mimeType.startsWith("video")) {
                for ((type, id) in checkeds) {
                    MessageSenderManager.sendVideo(type, id, shareUri, mimeType)
                }
            }
        }
    }

    /*
     * 复制媒体文件，通过分享intent分享给其他应用
     */
    fun shareBySystem(
        media: MediaBo<out ImageSize>
    ) {
        prepareMediaShare(media) { uri, mimeType ->
            val ext = mimeExtensions[mimeType]

            val file = App.instance.createShareFile(ext)
            val shareUri = Uri.fromFile(file)
            // Copying into a share file gives FileProvider a file it can expose. If the copy
            // fails, no intent is posted.
            val ok=withContext(Dispatchers.IO){
                copyFile(App.instance, uri, shareUri)
            }
            if(ok) {
                val contentUri =
                    FileProvider.getUriForFile(
                        App.instance,
                        "com.solranor.imgs.FileProvider",
                        file
                    )

                val shareIntent = Intent()
                shareIntent.setAction(Intent.ACTION_SEND)
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                // The read grant lets the receiving app open the content Uri without storage
                // permission.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                shareIntent.setType(mimeType)
                intentEvent.value = SingleEvent<Intent>(shareIntent)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        //保存输入缓存
        val notSavedDraft =
            ModelDao.getDao(ChatDraft::class.java).queryOne(where = "`chatID`=\"$chatKey\"")?.draft
        if (hasText(inputDialog.text)) {
            if (inputDialog.text != notSavedDraft) {
                val draft = ChatDraft(chatKey, inputDialog.text)
                val dao = ModelDao.getDao(ChatDraft::class.java)
                dao.checkModelClass(ChatDraft::class.java)
                ReflectionUtil.setFieldValue(draft, "createTime", System.currentTimeMillis())
                ReflectionUtil.setFieldValue(draft, "updateTime", System.currentTimeMillis())
                // replace inserts a new row or overwrites the existing one. Both timestamps are
                // set by reflection just before the write.
                dao.db.replace(
                    "`${dao.modelClass.simpleName}`",
                    null,
                    draft.toContentValues(null, null)
                )
                CoroutineEventBus.post(ChatDraftSaved(draft))
            }
        } else if (hasText(notSavedDraft)) {
            ModelDao.getDao(ChatDraft::class.java).delete3(where = "`chatID`=\"$chatKey\"")
            CoroutineEventBus.post(ChatDraftRemoved(chatKey))
        }
        //清除通知
        val notificationRepository = notificationState
        val accountId = AccountRepository.getPrimaryAccount()?.accountID
        if (accountId != null) {
            // The tag for type code 1 and chat 42 is "chat-1-42". Rows with this tag for the
            // current account are deleted.
            val tag = "chat-${sessionType.code}-$chatId"
            ModelDao.getDao(Notification::class.java)
                .delete3(where = "`accountID`=$accountId AND `tag`=\"$tag\"")
            val notifications = notificationRepository.notificationMap.value
            if (notifications != null && notifications.containsKey(tag)) {
                // The map is copied and reassigned rather than changed in place, so setting the
                // value notifies observers.
                val map = HashMap(notifications)
                map.remove(tag)
                notificationRepository.notificationMap.value = map
            }
        }
    }

    override fun submit() {
        // Trimmed text is sent. Blank input returns early and leaves the field as it is.
        val text = inputDialog.text.trim()
        if (text.isEmpty()) {
            return
        }
        // The submit event fires before sending. The field is cleared afterwards, so onCleared
        // finds no text and removes any stored draft.
        inputDialog.submitEvent.value = SingleEvent<Unit>(Unit)
        MessageSenderManager.sendText(sessionType, chatId, text)
        inputDialog.text = ""
    }
}
