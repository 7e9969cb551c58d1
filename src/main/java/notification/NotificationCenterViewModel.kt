/*
 * Drives a notification list with a reply box. The list merges the repository's messages, a
 * private flag read once from the primary account's stored settings, and the account's follow
 * requests through MergeListsFunction, and is exposed as the paged result. The first page starts
 * loading when the view model is built, and later pages load only when no load is running.
 * Submitting posts a comment on the selected contact's post and reports whether it succeeded. An
 * event-bus subscription clears the reply state when the notification is dismissed, and it is
 * dropped again in onCleared.
 */
package notification

import account.store.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.api.ApiEvent
import app.api2.AddCommentRequest
import app.base.ui.PagedItemSource
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.data.factory.ConstructorRepositoryFactory
import app.data.factory.ReflectiveRepositoryFactory
import app.database.ModelDao
import app.event.ApiResult
import app.event.Http
import app.input.EditInput
import app.input.InputField
import app.model.NotificationMessage
import app.model.PageResult
import com.solranor.humuus.componet.CombinedLiveData
import com.solranor.humuus.componet.CoroutineEventBus
import com.solranor.humuus.data.dbmodel.AccountSetting
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NotificationCenterViewModel : PermissionViewModel(), PagedItemSource<Any>, EditInput {

    // 输入框状态
    @JvmField val inputState = InputField().apply {
        maxLines = 6
        maxLength = 600
    }

    // 输入框输入事件
    override val submitEvent = inputState.submitEvent

    // 输入框属性, 均转发给 inputState
    override val maxLines: Int
        get() = inputState.maxLines

    override val minLines: Int
        get() = inputState.minLines

    override var text: String
        get() = inputState.text
        set(value) {
            inputState.text = value
        }

    override val maxLength: Int
        get() = inputState.maxLength

    override val hint: String
        get() = inputState.hint

    override val inputType: Int
        get() = inputState.inputType

    // 存储联系人信息/ 回复使用
    var contact: NotificationMessage? = null

    // 仓库
    private val account by RepositoryLazy(
        NotificationRepository::class,
        this,
        null,
        false,
        ReflectiveRepositoryFactory,
    )

    // 仓库
    internal val repository by RepositoryLazy(
        NotificationCenterRepository::class,
        this,
        null,
        false,
        ConstructorRepositoryFactory { NotificationCenterRepository(account) },
    )

    // 提交结果
    val mutableSubmitResult = MutableLiveData<SingleEvent<Boolean>>()

    // 提交结果
    val submitResult: LiveData<SingleEvent<Boolean>>
        get() = mutableSubmitResult

    // 一次性事件
    val mutableEvent = MutableLiveData<SingleEvent<Unit>>()

    // 一次性事件
    val event: LiveData<SingleEvent<Unit>>
        get() = mutableEvent

    // 当前是否忙碌中
    internal val mutableBusy = MutableLiveData<Boolean>()

    // 当前是否忙碌中
    val busy: LiveData<Boolean>
        get() = mutableBusy

    // 当前账号的设置中私密标记是否为 1
    internal val isPrivate: MutableLiveData<Boolean> =
        MutableLiveData(
            ModelDao.getDao(AccountSetting::class.java)
                .queryOne("`accountID`=${AccountRepository.getPrimaryAccount()?.accountID}")
                ?.isPrivate?.toInt() == 1
        )

    // 消息列表
    val items: LiveData<PageResult<Any>> =
        CombinedLiveData(
            repository.messages,
            isPrivate,
            account.followRequestLive,
            MergeListsFunction,
        )

    // 当前加载任务, 初始为首次加载
    private var loadMoreJob: Job? = viewModelScope.launch {
        // resync = false for the first load. Because this job is stored in loadMoreJob, any
        // loadMore call is ignored until it finishes.
        repository.refresh(resync = false)
    }

    override val result: LiveData<PageResult<Any>> get() = items

    suspend fun deleteMessage(message: NotificationMessage) = DeleteMessageCoroutine(this, message).run()

    /**
     * Any value that is not Success gives false, including no value yet and an error.
     */
    override fun hasMore(): Boolean = (items.value as? PageResult.Success)?.hasMore == true

    /**
     * 执行刷新请求
     */
    fun refresh() {
        viewModelScope.launch {
            // This job is not stored in loadMoreJob, so a loadMore call can run at the same time
            // as a refresh.
            repository.refresh(resync = true)
        }
    }

    /**
     * [PagedItemSource.loadMore]
     * 加载更多
     */
    override fun loadMore() {
        // 上一次加载仍在进行中
        if (loadMoreJob?.isActive == true) {
            // The call is dropped, not queued; the caller must ask again later.
            return // 拒绝加载更多
        }
        // The new job replaces the old one, which has already finished. clear = false adds the
        // next page to the current list.
        loadMoreJob = viewModelScope.launch {
            // 内部数据列表为空时不加载更多
            if (repository.internalMessages.isEmpty()) return@launch
            // 否则请求另外一页
            repository.load(clear = false)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // This removes the subscription made in init, keyed by the same owner.
        CoroutineEventBus.unsubscribe(this)
    }

    /**
     * 提交注释
     */
    override fun submit() {
        // 回复评论时的评论 id
        // 可以为空, 为空说明回复的是动态
        val id = contact?.commentId

        val ts = inputState.text
        // Empty text returns before submitEvent fires, so nothing is sent.
        if (ts.isEmpty()) return
        inputState.submitEvent.value = SingleEvent(Unit)
        // submitEvent has already fired here, so with no contact the input still sees a submit,
        // but no request is made.
        val postId = contact?.postId ?: return
        val action = AddCommentRequest(ts, postId, id)
        viewModelScope.launch {
            val res = Http.postForJSONObject(action)
            // Any result other than ApiResult.Success reports false and keeps the typed text so it
            // can be sent again.
            mutableSubmitResult.value = SingleEvent(res is ApiResult.Success<*>)
            if (res is ApiResult.Success<*>)
                inputState.text = ""
        }
    }

    init {
        CoroutineEventBus.subscribe(this, ApiEvent::class) {
            // Only this event name clears the reply text and the target contact; every other
            // ApiEvent is ignored.
            if (it.eventName == "notification:dismiss") {
                text = ""
                contact = null
            }
        }
    }
}
