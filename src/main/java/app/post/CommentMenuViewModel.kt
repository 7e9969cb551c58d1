/*
 * Backs a comment sheet for one post by holding the post's comment repository, turning its
 * top-level comments and loaded replies into one flat list for a paged adapter, and running the
 * reply input box. The repository's comment and loading-state data are added as sources of the
 * merged list, and rebuildList turns repository state into that list. Text, hint and line limits
 * are forwarded to the wrapped InputField, while setReplyTarget and submit decide whether a new
 * comment answers another one. Construction needs postViewModel to have a current post and an
 * account entry for its poster.
 */
package app.post

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.account.ObserverDispatcher
import app.account.ObserverDispatcher2
import app.base.ui.MainActivityHolder
import app.base.ui.PagedItemSource
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.data.factory.ConstructorRepositoryFactory
import app.input.EditInput
import app.input.InputField
import app.model.AccountSimpleBo
import app.model.CommentBo
import app.model.LoadState
import app.model.PageResult
import app.model.SubCommentLoaderBo
import app.util2.Logger2
import app.util2.putIfAbsent
import com.solranor.imgs.R
import kotlinx.coroutines.launch

class CommentMenuViewModel (
    postViewModel: BasePostViewModel,
    private val iml: InputField = InputField()
) : PermissionViewModel(), PagedItemSource<Any>, EditInput {
    /**
     * Read once at construction; the !! throws if the post view model has no current post at that
     * moment.
     */
    @JvmField
    val post = postViewModel.currentPost!!
    /**
     * The factory builds a CommentRepository from this post's pid, and repository reads the lazy
     * value on each access.
     */
    private val viewModelLazy = RepositoryLazy(
        CommentRepository::class,
        this,
        post.pid,
        false,
        ConstructorRepositoryFactory { CommentRepository(post.pid) }
    )
    val repository get() = viewModelLazy.value
    /**
     * Captured from the repository when this view model is built, so accounts and replies later
     * return these same references.
     */
    private val usersById = repository.accounts
    private val mentionNames = repository.replyTargets
    /** The loaded accounts and reply names that the comment rows show. */
    val accounts: Map<Long, AccountSimpleBo> get() = usersById
    val replies: Map<String, String> get() = mentionNames
    private val _commentsLive = MediatorLiveData<PageResult<Any>>()
    /**
     * Set only by rebuildList, so the adapter sees the flattened rows rather than the repository's
     * own page.
     */
    override val result: LiveData<PageResult<Any>> = _commentsLive
    private val _replyTargetEvents = MutableLiveData<SingleEvent<Unit>>()
    val replyTargetEvents: LiveData<SingleEvent<Unit>> = _replyTargetEvents
    /** The long-pressed comment and the menu (label to action) its row opens. */
    @JvmField
    var selectedComment: CommentBo? = null
    @JvmField
    val menuEvent = MutableLiveData<SingleEvent<Array<Pair<Int, Int>>>>()
    val rangeState: LiveData<SingleEvent<Array<Pair<Int, Int>>>> = menuEvent
    val loading = MutableLiveData<Boolean>()
    private val _messageLive = MutableLiveData<SingleEvent<String>>()
    val messageLive: LiveData<SingleEvent<String>> = _messageLive
    /** The id of a comment to report. */
    val messageEvents: MutableLiveData<SingleEvent<String>> get() = _messageLive
    /**
     * Input is capped at 600 characters, and getPageSize reports 6.
     */
    override val maxLength = 600
    fun getPageSize(): Int = 6

    override fun loadMore() {
        performLoadMore()
    }

    /**
     * Returns false until the merged list exists, and true only when it holds more than one row,
     * that is, at least one row besides the post at index 0; in that case it also requests the
     * next page.
     */
    override fun hasMore(): Boolean {
        val size = _commentsLive.value?.items?.size ?: return false
        return if (size > 1) {
            performLoadMore()
            true
        } else false
    }

    private fun performLoadMore() {
        // The first page is the one that init loads; until it is back there is no next page.
        if (repository.commentsLive.value == null) return
        // Launched in viewModelScope so the load is cancelled with the view model; null is passed
        // here, while init calls loadMore with no argument.
        viewModelScope.launch {
            repository.loadMore(null)
        }
    }

    override val submitEvent: LiveData<SingleEvent<Unit>> = iml.submitEvent

    override val minLines: Int
        get() = iml.minLines

    override val maxLines: Int
        get() = iml.maxLines

    override var text: String
        get() = iml.text
        set(value) {
            iml.text = value
        }

    override val hint: String
        get() = iml.hint
    //commentBo回复对象拿到它的用户名并赋值
    var replyTarget : CommentBo? = null
        private set
    /**
     * Picking a comment with a different cid clears the typed text, and re-picking the same one
     * keeps it: cid 5 then 7 clears, cid 5 then 5 keeps. With no target the hint falls back to the
     * reply string resource, or to empty text when no main activity is held, and an event is sent
     * on every call.
     */
    fun setReplyTarget(target: CommentBo?) {
        if (target?.cid != replyTarget?.cid) {
            iml.text = ""
        }
        replyTarget = target
        val hint = target?.let {
            val user = usersById[target.from]
            "@${user?.title}"
        } ?: (MainActivityHolder.mainActivity?.getString(R.string.humuus_comment_reply) ?: "")
        iml.hint = hint
        _replyTargetEvents.value = SingleEvent(Unit)
    }
    override val inputType: Int
        get() = iml.inputType

    init {
        // getValue throws if postViewModel has no account for the poster, so that map must already
        // contain it.
        usersById.putIfAbsent(post.poster, postViewModel.accounts.getValue(post.poster))
        // Runs before the sources are added, so the list already holds the post row while the
        // first page loads.
        rebuildList()
        _commentsLive.addSource(repository.commentsLive, ObserverDispatcher2(this))
        _commentsLive.addSource(repository.loadingState, ObserverDispatcher(this))
        Logger2("CommentViewModel")
        viewModelScope.launch {
            repository.loadMore()
        }
    }

    // Flattens the post, top-level comments, their loaded replies and a loader row per comment
    fun rebuildList() {
        val flat = ArrayList<Any>()
        // The post is always row 0, even when no comments have loaded.
        flat.add(0, post)

        val topLevel = repository.commentsLive.value?.items
        if (topLevel != null) {
            for (parent in topLevel) {
                flat.add(parent)
                // Only comments with replies get extra rows, which are either their visible
                // replies plus a loader row or just a loader row.
                if (parent.replies > 0) {
                    val state = repository.visibleReplies[parent.cid]
                    if (state != null) {
                        flat.addAll(state.items)
                        flat.add(
                            if (repository.loadingIds.contains(parent.cid))
                                SubCommentLoaderBo(parent.cid, LoadState.Failed)
                            else (state as? PageResult.Success<*>)?.let {
                                if (it.hasMore) SubCommentLoaderBo(parent.cid, LoadState.Success)
                                else SubCommentLoaderBo(parent.cid, LoadState.Loading)
                            } ?: SubCommentLoaderBo(parent.cid, LoadState.Success)
                        )
                    } else if (repository.loadingIds.contains(parent.cid)) {
                        flat.add(SubCommentLoaderBo(parent.cid, LoadState.Failed))
                    } else {
                        // With replies neither loaded nor loading, the Idle loader carries the
                        // reply count; post, c1 with 3 unloaded replies and c2 with none gives
                        // post, c1, loader(c1, Idle, 3), c2.
                        flat.add(SubCommentLoaderBo(parent.cid, LoadState.Idle, parent.replies))
                    }
                }
            }
        }
        // The merged result keeps the repository's hasMore or failure status but carries the flat
        // rows; with no page yet or another state it reports Success with hasMore true.
        _commentsLive.value = when (val state = repository.commentsLive.value) {
            is PageResult.Success -> PageResult.Success(state.hasMore, flat)
            is PageResult.Failure -> PageResult.Failure(flat)
            else -> PageResult.Success(true, flat)
        }
    }
    /**
     * Suspends until the continuation built for this comment has been invoked, so it must be
     * called from a coroutine.
     */
    suspend fun deleteComment(comment: CommentBo) = CommentMenuClickContinuation(this, comment)()

    override fun submit() {
        // Whitespace-only input is dropped, and the trimmed text is what gets sent.
        val text = this.text.trim()
        if (text.isEmpty()) return
        // The box is cleared and submitEvent fired before repository.comment runs, so the input
        // resets regardless of how sending turns out.
        this.text = ""
        iml.submitEvent.value = SingleEvent(Unit)
        viewModelScope.launch {
            // replyTarget is read inside the coroutine; with no target, both cid and parentCid are
            // passed as null.
            val  c= replyTarget
            val target  = c?.cid
            repository.comment(text,post.pid,target,c?.parentCid)
        }
    }
}
