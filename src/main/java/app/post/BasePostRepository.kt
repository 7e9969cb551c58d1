/*
 * Keeps an in-memory feed of ItemBo entries, along with caches of accounts and locations, and
 * publishes every change as a fresh copy of the list through itemsState. Post actions such as
 * like, favorite, comment toggle, mute, notify, delete and archive are sent as HTTP requests.
 * Like, favorite and comment are flipped locally first and flipped back when the request fails.
 * Successful requests post EventBus events, which the main-thread @Subscribe handlers of every
 * registered instance apply to their own lists. load fills the caches, replaces or appends pItems
 * and ends with setHasMore; release must be called to unregister from EventBus.
 */
package app.post

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.solranor.humuus.data.bo.LocationBo
import app.api.ActionFlag
import app.api.CommentChangedEvent
import app.api.CommentPolicy
import event.CommentableEvent
import app.api.DeletePostEvent
import app.api.FavoritePostEvent
import app.api.LikePostEvent
import app.api.MarkState
import app.api.PostArchivedEvent
import app.api.RelationshipEvent
import app.api.StateMappings
import app.event.ApiResult
import app.event.Http
import app.model.AccountSimpleBo
import app.model.ImageBo
import app.model.ItemBo
import app.model.MediaBo
import app.model.PageResult
import app.model.PostBo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import app.account.FollowRequester
import app.data.factory.Repository
import app.api2.ApiRequest
import app.api2.PostListRequest
import app.api2.RelationRequest
import app.api2.PostArchiveRequest
import app.api2.PostMutationRequest
import app.api2.PostSettingRequest
import app.api2.SessionMutationRequest
import app.api2.MixedAccountRequest
import account.store.AccountRepository
import app.util2.Logger2
import app.util2.putIfAbsent

abstract class BasePostRepository : Repository, PostDataSource {

    /**
     * The list every mutation edits; observers only ever receive ArrayList copies of it, so they
     * never hold this mutable instance.
     */
    val pItems = ArrayList<ItemBo>()

    /**
     * Starts as a successful, empty page with hasMore true; most updates go through replaceItems,
     * which keeps the page's current state.
     */
    val itemsState = MutableLiveData<PageResult<ItemBo>>(PageResult.Success(true, ArrayList(pItems)))

    /**
     * Poster cache keyed by account id, which holds the relationship bits read by notifyPost and
     * changed by the RelationshipEvent handler.
     */
    val accounts2 = HashMap<Long, AccountSimpleBo>()

    /**
     * Filled only from the response's mark_status object; keys are the JSON keys as they arrive.
     */
    val markStatuses = mutableMapOf<String, MarkState>()

    private val logger = Logger2("BasePostRepository")

    /**
     * Written only by setPostChecked, which recounts the checked posts.
     */
    val markedCount = MutableLiveData(0)

    val locations2 = HashMap<String, LocationBo>()

    /**
     * Set only when a loaded page carries a "total" field; it stays unset otherwise.
     */
    val totalCount = MutableLiveData<Int>()

    override val result: LiveData<PageResult<ItemBo>> get() = itemsState

    /** pItems, accounts2 and locations2 under the names the subclasses read. */
    val items: ArrayList<ItemBo> get() = pItems
    val items2: ArrayList<ItemBo> get() = pItems
    val accounts: HashMap<Long, AccountSimpleBo> get() = accounts2

    val totalCountLiveData: LiveData<Int> = totalCount

    init {
        // The guard stops a second registration, which EventBus would reject for the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Seeds the account cache with the primary account, whose profile JSON is parsed into
        // MediaBo<ImageBo> and whose relationship is left null.
        val account = AccountRepository.requirePrimaryAccount()
        val accountSimpleBo = AccountSimpleBo(
            accountID = account.accountID,
            nickname = account.nickName,
            username = account.userName,
            profile = Http.GSON.fromJson(account.profile, object : TypeToken<MediaBo<ImageBo>>() {}.type),
            relationship = null
        )
        this.accounts2[accountSimpleBo.accountId] = accountSimpleBo
    }

    override suspend fun fetchPostJson(postId: String, follow: Boolean?): JSONObject? {
        // Returns null without any request when the post is not in the list or its poster is not
        // cached; otherwise it returns the result of the follow/unfollow call for that poster.
        val post = (pItems.firstOrNull { (it.content as? PostBo)?.pid == postId }?.content as? PostBo) ?: return null
        val account = this.accounts2[post.poster] ?: return null
        // 请求 json
        val response = FollowRequester().followOrUnfollow(account, follow)
        return response
    }

    override suspend fun mutePost(pid: String) {
        val post = (pItems.firstOrNull { (it.content as? PostBo)?.pid == pid }?.content as? PostBo) ?: return
        val account = this.accounts2[post.poster] ?: return
        // On success, the posted Mute event comes back to the RelationshipEvent handler, which
        // sets the flag and drops all of this poster's posts.
        val request = RelationRequest(account.accountId)
        val result = Http.postForJSONObject(request)
        if (result is ApiResult.Success) {
            EventBus.getDefault().post(RelationshipEvent(account, ActionFlag.Mute, true))
        }
    }

    override suspend fun notifyPost(pid: String) {
        val post = (pItems.firstOrNull { (it.content as? PostBo)?.pid == pid }?.content as? PostBo) ?: return
        val account = this.accounts2[post.poster] ?: return
        // Bit 8 of the cached relationship decides the request; for example, relationship 12 gives
        // 12 and 8 = 8, so notifying is true and the event disables Notify.
        val notifying = ((account.relationship ?: 0) and 8) > 0
        val request = if (notifying) {
            MixedAccountRequest(account.accountId, 8)
        } else {
            SessionMutationRequest(account.accountId, 4)
        }
        val result = Http.postForJSONObject(request)
        if (result is ApiResult.Success) {
            EventBus.getDefault().post(RelationshipEvent(account, ActionFlag.Notify, !notifying))
        }
    }

    override val statuses: Map<String, MarkState>
        get() = this.markStatuses

    override val cachedItems: Map<Long, AccountSimpleBo>
        get() = this.accounts2

    override val locations: Map<String, LocationBo>
        get() = this.locations2

    override val checkedCount: LiveData<Int>
        get() = this.markedCount

    override suspend fun favorite(pid: String): Boolean? {
        // 先标记
        val checked = setFavorite(pid) ?: return null
        val request = PostSettingRequest(pid, checked)
        val result = Http.postForJSONObject(request)
        if (result is ApiResult.Success) {
            EventBus.getDefault().post(FavoritePostEvent(pid, checked))
            return checked
        } else {
            // Calling setFavorite again without a value flips the optimistic change back; the echo
            // of a successful FavoritePostEvent is a no-op, because the value already matches.
            setFavorite(pid)
            return null
        }
    }

    override suspend fun deletePost(pid: String) {
        // The list is not touched here; the item is removed only when the DeletePostEvent reaches
        // the handler below.
        val request = PostMutationRequest(pid, 2, null)
        val result = Http.postForString(request)
        if (result is ApiResult.Success) {
            EventBus.getDefault().post(DeletePostEvent(pid))
        }
    }

    override fun setPostChecked(postID: String, checked: Boolean) {
        val index = pItems.indexOfFirst { (it.content as? PostBo)?.pid == postID }
        if (index < 0) return
        val post2 = pItems[index].content as? PostBo ?: return
        pItems[index] = pItems[index].copy(content = post2.copy(checked = checked))
        // The count is rebuilt from the whole list on each call rather than adjusted by one, so it
        // stays right even when the same post is checked twice.
        var count = 0
        for (item in pItems) {
            if ((item.content as? PostBo)?.checked == true) {
                count++
            }
        }
        itemsState.value = itemsState.value?.replaceItems(ArrayList(pItems))
        markedCount.value = count
    }

    override fun setCheckable(checkable: Boolean) {
        for (index in pItems.indices) {
            val post = pItems[index].content as? PostBo
            if (post != null) {
                // Entering or leaving check mode also clears every checked flag.
                pItems[index] = pItems[index].copy(content = post.copy(checkable = checkable, checked = false))
            }
        }
        itemsState.value = itemsState.value?.replaceItems(ArrayList(pItems))
    }

    override fun release() {
        // Without unregistering, EventBus keeps a reference to this instance and goes on
        // delivering events to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override suspend fun archive(pid: String) {
        val request = PostArchiveRequest(pid)
        val result = Http.postForString(request)
        if (result is ApiResult.Success) {
            EventBus.getDefault().post(PostArchivedEvent(pid))
        }
    }

    override suspend fun commentable(pid: String) {
        val index = pItems.indexOfFirst { (it.content as? PostBo)?.pid == pid }
        if (index < 0) return
        // Flips comment between 2 and 0 first, so the lines below read the new value: 2 becomes 0,
        // and any other value becomes 2.
        setCommentStatus(pid, null)
        // index is still valid here because setCommentStatus replaces the item in place and does
        // not remove it.
        val comment = (pItems[index].content as? PostBo)?.comment ?: return
        val request = PostSettingRequest(pid, StateMappings.statusByCode[comment] ?: CommentPolicy.Default)
        val result = Http.postForJSONObject(request)
        if (result is ApiResult.Success) {
            // The server's "comment" value is broadcast, and the CommentableEvent handler writes
            // it as the final status.
            val newComment = (result.data as JSONObject).getInt("comment")
            EventBus.getDefault().post(CommentableEvent(pid, newComment))
        } else {
            // Any non-success result calls the toggle again instead of restoring the saved value.
            setCommentStatus(pid, null)
        }
    }

    override suspend fun hidePost(pid: String) {
    }

    override suspend fun like(pid: String) {
        // Optimistic toggle; the success event then sets the server's "like" value, which changes
        // nothing if it matches the toggle.
        setLike(pid, null)
        val request = PostListRequest(pid, 2)
        val result = Http.postForJSONObject(request)
        if (result is ApiResult.Success) {
            val liked = (result.data as JSONObject).getBoolean("like")
            EventBus.getDefault().post(LikePostEvent(pid, liked))
        } else if (result is ApiResult.Error) {
            // Only an ApiResult.Error undoes the toggle; any other non-success result leaves the
            // optimistic state in place.
            setLike(pid, null)
        }
    }

    /**
     * 移除与此发布者的[postId]关联的所有帖子。
     */
    fun removeItemsByPostIdAll(postId: Long) {
        // Matches on the poster field, so every PostBo by that account is removed, while non-post
        // items are always kept.
        val filteredItems = pItems.filter {
            val post = it.content as? PostBo
            val poster = post?.poster
            post != null && poster == postId
        }
        if (filteredItems.isNotEmpty()) {
            pItems.removeAll(filteredItems)
            itemsState.value = itemsState.value?.replaceItems(ArrayList(pItems))
        }
    }

    /**
     * 子类重写
     */
    open fun setHasMore(value: Boolean) {
        // Replaces the page state itself, not just its items, so the hasMore flag of the last load
        // is what observers see.
        itemsState.value = PageResult.Success(value, ArrayList(pItems))
    }

    /**
     * When liked is null the current value is flipped; when it equals the current value nothing
     * changes and no update is published.
     */
    fun setLike(pid: String, liked: Boolean?) {
        val index = pItems.indexOfFirst { (it.content as? PostBo)?.pid == pid }
        if (index < 0) return
        val post = pItems[index].content as? PostBo ?: return
        // 取反
        val like = liked ?: !post.like
        // Worked example: with likes 5 and like false, a toggle gives like true and likes 6; an
        // unlike from 5 gives 4.
        val likeCount = if (like) post.likes + 1 else post.likes - 1
        if (like == post.like) return
        // Copies the like-account list, so the old PostBo is left untouched; if there is no
        // primary account the list is kept as it was.
        val likeAccounts = post.recommendLikeAccounts?.let { ArrayList(it) } ?: ArrayList()
        val account = AccountRepository.getPrimaryAccount()
        if (account != null) {
            val accountId = account.accountID
            if (like) {
                if (!likeAccounts.contains(accountId)) {
                    likeAccounts.add(accountId)
                }
            } else {
                likeAccounts.remove(accountId)
            }
        }
        pItems[index] = pItems[index].copy(
            content = post.copy(
                likes = likeCount,
                like = like,
                recommendLikeAccounts = likeAccounts
            )
        )
        itemsState.value = itemsState.value?.replaceItems(ArrayList(pItems))
    }

    fun setCommentStatus(pid: String, status: Int?) {
        val index = pItems.indexOfFirst { (it.content as? PostBo)?.pid == pid }
        if (index < 0) return
        val post = pItems[index].content as? PostBo ?: return
        // 取反
        val oppositeStatus = if (status == null) {
            // With a null status the value toggles; a given status is written as is, unless it
            // already matches.
            if (post.comment == 2) 0 else 2
        } else status
        if (oppositeStatus == post.comment) return
        pItems[index] = pItems[index].copy(
            content = post.copy(
                comment = oppositeStatus
            )
        )
        itemsState.value = itemsState.value?.replaceItems(ArrayList(pItems))
    }

    fun setFavorite(pid: String, checked: Boolean? = null): Boolean? {
        val index = pItems.indexOfFirst { (it.content as? PostBo)?.pid == pid }
        if (index < 0) return null
        val post = pItems[index].content as? PostBo ?: return null
        // 取反
        val favorite = checked ?: !post.favorite
        // Returns null both for a missing post and for an unchanged value, so callers treat "no
        // change" as "not applied".
        if (favorite == post.favorite) return null
        pItems[index] = pItems[index].copy(
            content = post.copy(
                favorite = favorite
            )
        )
        itemsState.value = itemsState.value?.replaceItems(ArrayList(pItems))
        return favorite
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LikePostEvent) {
        setLike(event.postID, event.like)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentableEvent) {
        setCommentStatus(event.postId, event.comment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FavoritePostEvent) {
        setFavorite(event.postID, event.favorite)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentChangedEvent) {
        val index = pItems.indexOfFirst { (it.content as? PostBo)?.pid == event.postId }
        if (index < 0) return
        val post = pItems[index].content as? PostBo ?: return
        // The count is kept at zero or above: removing from 0 gives -1, which is stored as 0.
        val commentCount = if (event.added) post.comments + 1 else post.comments - 1
        pItems[index] = pItems[index].copy(
            content = post.copy(
                comments = if (commentCount < 0) 0 else commentCount
            )
        )
        itemsState.value = itemsState.value?.replaceItems(ArrayList(pItems))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PostArchivedEvent) {
        val index = pItems.indexOfFirst { (it.content as? PostBo)?.pid == event.postId }
        if (index >= 0) {
            // Only the first item with this pid is removed.
            pItems.removeAt(index)
            itemsState.value = itemsState.value?.replaceItems(ArrayList(pItems))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeletePostEvent) {
        val index = pItems.indexOfFirst { (it.content as? PostBo)?.pid == event.postID }
        if (index >= 0) {
            pItems.removeAt(index)
            itemsState.value = itemsState.value?.replaceItems(ArrayList(pItems))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(relationshipEvent: RelationshipEvent) {
        val account = accounts2[relationshipEvent.account.accountId] ?: return
        val relation = account.relationship ?: 0
        val newRelation = if (relationshipEvent.enabled) {
            // Enabling ORs the action's flag in and disabling clears it; for example, relation 12
            // with flag 4 disabled gives 12 and not 4 = 8.
            relation or relationshipEvent.action.flag
        } else {
            relation and relationshipEvent.action.flag.inv()
        }
        accounts2[account.accountId] = account.copy(relationship = newRelation)
        var changed = false
        for ((index, item) in pItems.withIndex()) {
            val post = item.content as? PostBo ?: continue
            if (post.poster != account.accountId) continue
            // 用账号的 hashCode 触发列表刷新
            pItems[index] = item.copy(
                content = post.copy(
                    hashCodeOfPoster = accounts2[account.accountId]?.hashCode() ?: 0
                )
            )
            changed = true
        }
        if (changed) {
            itemsState.value = itemsState.value?.replaceItems(ArrayList(pItems))
        }
        // Enabling Block or Mute also drops all of that poster's posts from the feed.
        if (relationshipEvent.action == ActionFlag.Block && relationshipEvent.enabled
            || relationshipEvent.action == ActionFlag.Mute && relationshipEvent.enabled
        ) {
            removeItemsByPostIdAll(account.accountId)
        }
    }

    /**
     * Hook run before the shared fields are read; subclasses may pull extra data out of the same
     * response.
     */
    @Throws(JSONException::class)
    open fun parseResponse(jsonObject: JSONObject) {
        // 由子类实现
    }

    /**
     * The first argument is passed on as load's hasMore, so true appends and false replaces the
     * list.
     */
    suspend fun loadPosts(isSuccess: Boolean, request: ApiRequest) = load(isSuccess, request)

    override suspend fun setRefreshing(force: Boolean) = refresh(force)

    /** Reloads the first page; when [refresh] is false, a loaded list may be kept. */
    open suspend fun refresh(refresh: Boolean) {}

    /**
     * [hasMore]表示本次是否是插入到数据层
     */
    suspend fun load(hasMore: Boolean, request: ApiRequest) {
        // Results are written with LiveData.setValue, so load must resume on the main thread.
        val result = Http.postForJSONObject(request)
        if (result is ApiResult.Success) {
            val jsonObject = result.data as JSONObject
            parseResponse(jsonObject)
            // "accounts", "locations", "items" and "more" are read with org.json getters, which
            // throw JSONException when a key is missing.
            val accountsStr = jsonObject.getString("accounts")
            val accounts: List<AccountSimpleBo> = Http.GSON.fromJson(accountsStr, object : TypeToken<List<AccountSimpleBo>>() {}.type)
            for (accountSimpleBo in accounts) {
                // Account and location entries are merged into the caches through putIfAbsent,
                // keyed by id.
                putIfAbsent(accounts2, accountSimpleBo.accountId, accountSimpleBo)
            }
            val locationsStr = jsonObject.getString("locations")
            val locations: List<LocationBo> = Http.GSON.fromJson(locationsStr, object : TypeToken<List<LocationBo>>() {}.type)
            for (locationBo in locations) {
                putIfAbsent(locations2, locationBo.locationID, locationBo)
            }
            // With hasMore false the list is cleared, so this page replaces the feed instead of
            // being appended.
            if (!hasMore) {
                this.pItems.clear()
            }
            val itemsStr = jsonObject.getString("items")
            val items: List<ItemBo> = Http.GSON.fromJson(itemsStr, object : TypeToken<List<ItemBo>>() {}.type)
            this.pItems.addAll(items)
            // 填充mark状态
            if (jsonObject.has("mark_status")) {
                val markedPostJson = jsonObject.getJSONObject("mark_status")
                for (s in markedPostJson.keys()) {
                    val index = markedPostJson.getInt(s)
                    // Each mark_status value is an index into StateMappings.markStates; indices
                    // with no mapping are skipped.
                    val markState = StateMappings.markStates[index] ?: continue
                    this.markStatuses[s] = markState
                }
            }
            if (jsonObject.has("total")) {
                // 设置总数
                this.totalCount.value = jsonObject.getInt("total")
            }
            // Published last, after the list, caches and marks are all updated, so observers see
            // one consistent page.
            setHasMore(jsonObject.getBoolean("more"))
        } else if (result is ApiResult.Error) {
            // On an error the current items are kept and wrapped in a Failure; other result kinds
            // leave the state unchanged.
            itemsState.setValue(PageResult.Failure(ArrayList(pItems)))
        }
    }

}
