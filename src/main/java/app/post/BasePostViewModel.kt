package app.post

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.api.MarkState
import app.api2.PostMiniProgramRequest
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.data.factory.ReflectiveRepositoryFactory
import app.data.factory.Repository
import app.model.AccountSimpleBo
import app.model.Category
import app.model.ItemBo
import app.model.MarkBo
import app.model.PageResult
import app.model.PostBo
import app.model.PublishingPostProgress
import com.solranor.humuus.data.bo.LocationBo
import contact.AccountHolderItem
import contact.ContactActionListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Base of every post list screen's view model: the list of a [PostDataSource] with its accounts and
 * locations, the post whose menu is open, and the events the list fragment turns into dialogs,
 * sheets and navigation.
 */
abstract class BasePostViewModel : PermissionViewModel(), ContactActionListener {

    abstract val repository: PostDataSource

    /** The section the list belongs to, sent with view events; Type0 is not logged. */
    abstract val postType: Category

    /** The menu entries (label to action) of the post in [currentPost]. */
    open val detailEvent: LiveData<SingleEvent<Array<Pair<Int, Int>>>>? = null

    /** The post whose menu, comments or likes are open; the bindings write it as selectedPost. */
    @JvmField
    var selectedPost: PostBo? = null
    var currentPost: PostBo?
        get() = selectedPost
        set(value) {
            selectedPost = value
        }

    /** The page the list shows; [setItems] picks its source, else it is the repository's list. */
    val result: MediatorLiveData<PageResult<*>> = object : MediatorLiveData<PageResult<*>>() {
        override fun onActive() {
            if (itemsSource == null) {
                bindLifecycle()
            }
            super.onActive()
        }
    }
    private var itemsSource: LiveData<out PageResult<*>>? = null
    val items: LiveData<PageResult<*>> get() = result

    private var accountsMap: Map<Long, AccountSimpleBo> = emptyMap()
    val accounts: Map<Long, AccountSimpleBo> get() = accountsMap
    val cachedItems: Map<Long, AccountSimpleBo> get() = accountsMap
    private var locationsMap: Map<String, LocationBo> = emptyMap()
    val locations: Map<String, LocationBo> get() = locationsMap

    /** Mark state per post id; the repository's unless a subclass sets its own. */
    private var statusesMap: Map<String, MarkState>? = null
    var statuses: Map<String, MarkState>
        get() = statusesMap ?: repository.statuses
        set(value) {
            statusesMap = value
        }
    val lazyTags = lazy { statuses }

    /** Shown page of each post's media, by post id. */
    val pagerPositions = HashMap<String, Int>()
    val indexByKey: MutableMap<String, Int> get() = pagerPositions

    /** Playback position of each video, by media key. */
    val playbackPositions = HashMap<Long, Long>()
    val scrollEvents: MutableMap<Long, Long> get() = playbackPositions

    /** Posts already logged as seen. */
    val seenIds = HashSet<String>()

    var refreshing = false
    var firstLoad = true
    var scrollPosition = 0

    /** The accounts that a recommendation row in the list shows; null where a list has none. */
    open val recommendations: LiveData<List<Any>>? = null

    /** Progress of a post being published, for lists that show it. */
    var feedStateLive: LiveData<PublishingPostProgress>? = null
    val progressData: LiveData<PublishingPostProgress>? get() = feedStateLive

    /** True while a request on a post runs. */
    val checkableState = MutableLiveData(false)
    val checkableStateData: LiveData<Boolean> get() = checkableState
    val toastEvent: MutableLiveData<Boolean> get() = checkableState

    /** True while the list is in check mode for selecting posts; the repository's posts follow it. */
    val checkable: MutableLiveData<Boolean> = object : MutableLiveData<Boolean>(false) {
        override fun setValue(value: Boolean?) {
            super.setValue(value)
            repository.setCheckable(value == true)
        }
    }

    val deleteEvent = MutableLiveData<SingleEvent<Unit>>()
    /** The recommendation strip's "all" button: the feed opens the full recommendation list. */
    val friendRequestEvent = MutableLiveData<SingleEvent<Unit>>()
    val navigateEventData: LiveData<SingleEvent<Unit>> get() = deleteEvent
    val muteEvent = MutableLiveData<SingleEvent<Unit>>()
    val toastEventData: LiveData<SingleEvent<Unit>> get() = muteEvent
    val unfollowEvent = MutableLiveData<SingleEvent<Unit>>()
    val dismissEventData: LiveData<SingleEvent<Unit>> get() = unfollowEvent

    /** The id of a post to report. */
    val reportEvent = MutableLiveData<SingleEvent<String>>()
    val toastMessage: LiveData<SingleEvent<String>> get() = reportEvent

    /** Opens the share sheet for [currentPost]. */
    val shareSheetEvent = MutableLiveData<SingleEvent<Any>>()
    val shareEventData: LiveData<SingleEvent<Any>> get() = shareSheetEvent
    /** A post's media was tapped, or (true) the post went to the chats picked in the share sheet. */
    val shareEvent = MutableLiveData<SingleEvent<Any>>()

    /** Opens the comments of [currentPost]. */
    val commentsEvent = MutableLiveData<SingleEvent<Unit>>()
    val reportEventData: LiveData<SingleEvent<Unit>> get() = commentsEvent

    /** Opens the likes of [selectedPost] (the row's likes line). */
    @JvmField
    val postClickEvent = MutableLiveData<SingleEvent<Unit>>()
    val postSelectedEventData: LiveData<SingleEvent<Unit>> get() = postClickEvent

    /** Opens the marks of a post's media at this index. */
    val initialIndex = MutableLiveData<SingleEvent<Int>>()
    val initialIndexData: LiveData<SingleEvent<Int>> get() = initialIndex

    @JvmField
    val locationClickEvent = MutableLiveData<SingleEvent<String>>()
    val locationEventData: LiveData<SingleEvent<String>> get() = locationClickEvent

    /** The account to open. */
    val selectedIdEvent = MutableLiveData<SingleEvent<Long>>()
    val selectedIdEventData: LiveData<SingleEvent<Long>> get() = selectedIdEvent

    /** The new favourite state, for a toast. */
    val loadingState = MutableLiveData<SingleEvent<Boolean>>()
    val loadingStateData: LiveData<SingleEvent<Boolean>> get() = loadingState

    /** A string resource to toast. */
    val countEvent = MutableLiveData<SingleEvent<Int>>()
    val countEventData: LiveData<SingleEvent<Int>> get() = countEvent

    /** Success or failure of an action, for an icon toast. */
    val flagEvent = MutableLiveData<SingleEvent<Boolean>>()
    val flagEventData: LiveData<SingleEvent<Boolean>> get() = flagEvent

    /** The list position to show. */
    val selectedIndex = MutableLiveData<SingleEvent<Int>>()
    val selectedIndexData: LiveData<SingleEvent<Int>> get() = selectedIndex

    /** The id of the post after which the older posts are to open. */
    val offsetSelectedEvent = MutableLiveData<SingleEvent<String>>()

    fun setItems(source: LiveData<out PageResult<*>>) {
        itemsSource?.let { result.removeSource(it) }
        itemsSource = source
        result.addSource(source) { result.value = it }
    }

    fun setAccounts(accounts: Map<Long, AccountSimpleBo>) {
        accountsMap = accounts
    }

    fun setCachedItems(accounts: Map<Long, AccountSimpleBo>) = setAccounts(accounts)

    fun setLocations(locations: Map<String, LocationBo>) {
        locationsMap = locations
    }

    /** Shows the repository's list, accounts and locations. */
    fun bindLifecycle() {
        setItems(repository.result)
        setAccounts(repository.cachedItems)
        setLocations(repository.locations)
    }

    fun bindRepository() = bindLifecycle()

    fun init(key: String?) = bindLifecycle()

    protected inline fun <reified R : Repository> repositoryViewModels(): Lazy<R> =
        RepositoryLazy(R::class, this, null, false, ReflectiveRepositoryFactory)

    fun launchTask(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)

    /** Reloads the list from its first page. */
    fun refresh() {
        viewModelScope.launch { repository.setRefreshing(true) }
    }

    /** Loads the next page. */
    fun loadMore() {
        viewModelScope.launch { repository.fetchPosts() }
    }

    fun tryLoadMore() = loadMore()

    /** Builds the menu of [post]; see [detailEvent]. */
    open fun onPostChanged(post: PostBo) {
        currentPost = post
    }

    /** A recommended account was tapped: open it. */
    override fun onItemSelected(item: AccountHolderItem) {
        selectedIdEvent.value = SingleEvent(item.accountID)
    }

    /** A thumbnail was tapped: the list opens at its position. */
    open fun scrollToPost(post: PostBo) {
        currentPost = post
        val index = result.value?.items?.indexOfFirst { ((it as? ItemBo)?.content as? PostBo)?.pid == post.pid } ?: -1
        if (index >= 0) selectedIndex.value = SingleEvent(index)
    }

    /** The post's comment button was tapped: open its comments. */
    fun selectPost(post: PostBo?) {
        currentPost = post
        commentsEvent.value = SingleEvent(Unit)
    }

    fun updateSelectedIndex(post: PostBo?, marks: List<MarkBo>?) {
        currentPost = post
        initialIndex.value = SingleEvent(pagerPositions[post?.pid] ?: 0)
    }

    /** The end-of-feed banner with [id] was tapped: open the posts older than it. */
    fun showMessage(id: String?) {
        offsetSelectedEvent.value = SingleEvent(id ?: return)
    }

    fun likeAction(post: PostBo) {
        viewModelScope.launch { repository.like(post.pid) }
    }

    suspend fun sharePost(post: PostBo) {
        currentPost = post
        shareSheetEvent.value = SingleEvent(Unit)
    }

    suspend fun toggleCommenting(post: PostBo) = repository.commentable(post.pid)

    suspend fun togglePostNotification(post: PostBo) = repository.notifyPost(post.pid)

    suspend fun archive(post: PostBo) = SendMediasCoroutine(this, post).send()

    suspend fun unarchive(post: PostBo) {
        (repository as? ArchivePostRepository)?.unarchive(post.pid)
    }

    suspend fun muteAndUnFollow(post: PostBo) = UnfollowPostJob(this, post).run()

    suspend fun shareMiniProgram(request: PostMiniProgramRequest) = shareToWechat(request)
}
