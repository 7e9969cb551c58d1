/*
 * Keeps one post's comment thread in memory and publishes it through LiveData: top-level comments
 * go to commentsLive, and reply lists are signalled through loadingState. loadMore fetches pages
 * from the server and merges them into the lists. comment, delete and like send a mutation first
 * and then patch the same lists, so every view shares one state. Reply threads are held twice per
 * parent id: replyPages is the full cached list and visibleReplies is the part currently shown.
 * Ids of comments posted here are kept in fetchedIds so that later pages can drop them as
 * duplicates and skip them as cursors.
 */
package app.post

import account.store.AccountRepository
import androidx.lifecycle.MutableLiveData
import app.api.CommentChangedEvent
import app.api2.AddCommentRequest
import app.api2.LikeFollowRequest
import app.api2.PostListRequest
import app.api2.PostMutationRequest
import app.data.factory.Repository
import app.event.ApiResult
import app.event.Http
import app.model.AccountSimpleBo
import app.model.CommentBo
import app.model.ImageBo
import app.model.MediaBo
import app.model.PageResult
import app.util2.putIfAbsent
import com.google.gson.reflect.TypeToken
import kotlin.math.min
import org.greenrobot.eventbus.EventBus

/**
 * Holds one post's comments, the cached reply pages of each comment and the accounts seen in them.
 */
class CommentRepository(val postID: String) : Repository {
    /**
     * Number of extra cached replies revealed per local loadMore step on a fully cached thread.
     */
    val pageSize = 5
    /**
     * Top-level comments in display order; comments posted here are inserted at index 0.
     */
    val comments = ArrayList<CommentBo>()
    /**
     * Full cached reply list per parent comment id; visibleReplies holds a prefix or copy of it.
     */
    @JvmField val replyPages = HashMap<String, PageResult<CommentBo>>()
    /**
     * Most updates go through replaceItems on the current value, so nothing is published until
     * loadMore has set a first page.
     */
    val commentsLive = MutableLiveData<PageResult<CommentBo>>()

    // Signals a change of the reply lists; their keys are the parent comment ids.
    val loadingState = MutableLiveData<Unit>()
    val visibleReplies = HashMap<String, PageResult<CommentBo>>()
    /**
     * Keyed by account id and filled through putIfAbsent, both from the primary account at
     * construction and from each page's accounts.
     */
    val accounts = HashMap<Long, AccountSimpleBo>()

    /**
     * Merged from each response's replies map with putAll, so a later page overwrites an earlier
     * value for the same key.
     */
    val replyTargets = HashMap<String, String>()
    /**
     * Parent ids whose reply request is in flight, added before the request and removed on Success
     * or Error.
     */
    val loadingIds = HashSet<String>()
    /**
     * Ids of comments created through comment(); loadMore removes them from server pages and will
     * not use them as cursors.
     */
    val fetchedIds = HashSet<String>()

    /**
     * Seeds accounts with the primary account before any page loads; the stored profile is a JSON
     * string parsed into MediaBo<ImageBo>.
     */
    init {
        val primaryAccount = AccountRepository.getPrimaryAccount()
        if (primaryAccount != null) {
            val accountID = primaryAccount.accountID.toLong()
            val nickName = primaryAccount.nickName
            val userName = primaryAccount.userName
            val profile = Http.GSON.fromJson<MediaBo<ImageBo>>(
                primaryAccount.profile, ProfileTypeToken().type)
            putIfAbsent(
                accounts, accountID, AccountSimpleBo(
                    accountID = accountID,
                    nickname = nickName,
                    username = userName,
                    profile = profile,
                    relationship = null
                )
            )
        }
    }

    /**
     * toId is not sent to the server; it only decides locally which comment becomes the new
     * reply's parent.
     */
    suspend fun comment(text: String, postId: String, parentId: String?, toId: String?) {
        val result = Http.postForJSONObject(AddCommentRequest(text, postId, parentId))
        if (result is ApiResult.Success) {
            val comment = Http.GSON.fromJson(
                result.data.getString("comment"), CommentBo::class.java)
            fetchedIds.add(comment.cid)
            if (parentId != null) {
                // A reply to a reply is filed under toId, so it lands in that comment's lists and
                // counter.
                @Suppress("NAME_SHADOWING") val parentId = if (toId != null) toId else parentId
                comment.parentCid = parentId

                val index = comments.indexOfFirst({ it.cid == parentId })
                // When that parent is not a loaded top-level comment, nothing is patched and no
                // CommentChangedEvent is posted.
                if (index < 0) return
                val comment0 = comments[index]
                val replyCount = comment0.replies + 1
                comments[index] = comment0.copy(replies = replyCount)

                val replyPage = visibleReplies[parentId]
                val replies = replyPage?.items.let { if (it != null) ArrayList(it) else ArrayList() }
                // size is the visible count before the append. It is used below as the insert
                // position in the full cache, so the new reply sits right after what was shown.
                val size = replies.size
                replies.add(comment)
                // Without an existing page, hasMore compares the new reply count with the list.
                // For example, a parent with 3 unloaded replies gets replyCount 4 against 1 item,
                // so hasMore is true.
                visibleReplies[parentId] = if (replyPage != null) replyPage.replaceItems(replies) else PageResult.Success(replyCount > replies.size, replies)

                val replyPage2 = replyPages[parentId]
                val replies2 = replyPage2?.items.let { if (it != null) ArrayList(it) else ArrayList() }
                // Given 8 cached replies with 5 visible, the reply goes to index 5. If the cache
                // holds fewer items than were visible, it is stored without the new reply.
                if (replies2.size >= size) replies2.add(size, comment)
                replyPages[parentId] = if (replyPage2 != null) replyPage2.replaceItems(replies2) else PageResult.Success(replyCount > replies2.size, replies2)

                commentsLive.value = commentsLive.value?.replaceItems(ArrayList(comments))
            } else {
                comments.add(0, comment)
                commentsLive.value = commentsLive.value?.replaceItems(ArrayList(comments))
            }
            EventBus.getDefault().post(CommentChangedEvent(postId, toId ?: parentId, comment.cid, true))
        }
    }

    /**
     * On success, the comment is removed from both reply maps and the parent's counter is
     * decremented. Each of these steps is skipped on its own when its entry is missing. A
     * top-level comment is simply removed.
     */
    suspend fun delete(parentId: String?, commentId: String) {
        val result = Http.postForString(PostMutationRequest(commentId, 1, null))
        if (result is ApiResult.Success) {
            if (parentId != null) {
                run {
                    val replies = visibleReplies[parentId] ?: return@run
                    val replies2 = ArrayList(replies.items)
                    val index = replies2.indexOfFirst { it.cid == commentId }
                    if (index < 0) return@run
                    replies2.removeAt(index)
                    visibleReplies[parentId] = visibleReplies[parentId]!!.replaceItems(replies2)
                }
                run {
                    val replies = replyPages[parentId] ?: return@run
                    val replies2 = ArrayList(replies.items)
                    val index = replies2.indexOfFirst { it.cid == commentId }
                    if (index < 0) return@run
                    replies2.removeAt(index)
                    replyPages[parentId] = replyPages[parentId]!!.replaceItems(replies2)
                }
                run {
                    val index = comments.indexOfFirst { it.cid == parentId }
                    if (index < 0) return@run
                    val replyCount = comments[index].replies - 1
                    comments[index] = comments[index].copy(replies = replyCount)
                    commentsLive.value = commentsLive.value?.replaceItems(ArrayList(comments))
                }
            } else {
                run {
                    val index = comments.indexOfFirst { it.cid == commentId }
                    if (index < 0) return@run
                    comments.removeAt(index)
                    commentsLive.value = commentsLive.value?.replaceItems(ArrayList(comments))
                }
            }
            EventBus.getDefault().post(CommentChangedEvent(postID, parentId, commentId, false))
        }
    }

    /**
     * Applies the toggle optimistically before the request, then reconciles it with the server's
     * answer or reverts it on error.
     */
    suspend fun like(commentId: String, parentId: String?) {
        var like: Boolean? = null
        var likes = 0
        updateComment(parentId, commentId) {
            // updateComment can call the lambda once for visibleReplies and once for replyPages.
            // The toggle is computed from the first copy only, so both copies get the same value.
            if (like == null) {
                like = !it.like
                likes = if (like == true) it.likes + 1 else it.likes - 1
            }
            it.copy(likes = likes, like = like!!)
        }
        val result = Http.postForJSONObject(LikeFollowRequest(commentId, 0))
        if (result is ApiResult.Success) {
            val data = result.data
            val responseLike = data.getBoolean("like")
            // Server agrees, so the optimistic state stands. Otherwise the server's state is
            // applied, starting from the optimistic count: unliked at 10 becomes 11, and a server
            // answer of false sets it back to 10.
            if (responseLike == like) return
            updateComment(parentId, commentId) {
                val likes2 = if (responseLike) likes + 1 else likes - 1
                it.copy(likes = likes2, like = responseLike)
            }
        } else if (result is ApiResult.Error) {
            // Undoes the optimistic step. For example, like true at 11 reverts to false at 10.
            updateComment(parentId, commentId) {
                val likes2 = if (like!!) likes - 1 else likes + 1
                it.copy(likes = likes2, like = !like!!)
            }
        }
    }

    /**
     * The default cursor is the last top-level comment, evaluated when the call is made.
     */
    suspend fun loadMore(parentId: String? = null, commentId: String? = comments.lastOrNull()?.cid) {
        if (parentId != null) {
            val replies = replyPages[parentId]
            // A cached thread with no more server pages is paged locally. With 12 cached items and
            // commentId at index 4, newSize is min(10, 12) = 10 and hasMore stays true. With
            // commentId not found, the first 5 items are shown.
            if (replies is PageResult.Success && !replies.hasMore) {
                val index = replies.items.indexOfFirst { it.cid == commentId }
                val size = replies.items.size
                val newSize = if (index >= 0) min(index + pageSize + 1, size) else min(pageSize, size)
                // subList is a view backed by the cached list, not a copy.
                val items = replies.items.subList(0, newSize)
                visibleReplies[parentId] = PageResult.Success(newSize != size, items)
                loadingState.value = Unit
                return
            }
        }
        if (parentId != null) {
            loadingIds.add(parentId)
            loadingState.value = Unit
        }
        // A comment posted locally can't serve as the cursor; use the nearest earlier one that came from the server.
        val cursor = run {
            // Any other cursor is used as-is. The backward walk starts at commentId itself, but
            // that item is in fetchedIds and is skipped. The result is null when no earlier server
            // comment qualifies.
            if (commentId == null || !fetchedIds.contains(commentId)) return@run commentId
            if (parentId == null) {
                var index = comments.indexOfFirst { it.cid == commentId }
                if (index >= 0) {
                    do {
                        val comment = comments[index--]
                        if (comment.to == null && !fetchedIds.contains(comment.cid)) {
                            return@run comment.cid
                        }
                    } while (index >= 0)
                }
            } else {
                // Requires a replyPages entry for parentId whenever the cursor is a locally posted
                // reply.
                val replies = replyPages[parentId]!!.items
                var index = replies.indexOfFirst { it.cid == commentId }
                if (index >= 0) {
                    do {
                        val comment = replies[index--]
                        if (comment.to != null && !fetchedIds.contains(comment.cid)) {
                            return@run comment.cid
                        }
                    } while (index >= 0)
                }
            }
            null
        }
        val result = Http.postForJSONObject(PostListRequest(postID, cursor, parentId))
        if (result is ApiResult.Success) {
            val data = result.data
            var list = Http.GSON.fromJson<List<AccountSimpleBo>>(
                data.getString("accounts"), AccountListTypeToken().type)
            list.forEach { putIfAbsent(accounts, it.accountId, it) }
            if (data.has("replies")) {
                val map = Http.GSON.fromJson<Map<String, String>>(
                    data.getString("replies"), ReplyMapTypeToken().type)
                replyTargets.putAll(map)
            }
            val comments = Http.GSON.fromJson<ArrayList<CommentBo>>(
                data.getString("comments"), CommentListTypeToken().type)
            // Drops server copies of comments already inserted locally; each fetched id removes at
            // most one match.
            fetchedIds.forEach { fetchedId ->
                val index = comments.indexOfFirst { it.cid == fetchedId }
                if (index >= 0) comments.removeAt(index)
            }
            if (parentId == null) {
                val index = this.comments.indexOfFirst { it.cid == commentId }
                // New comments follow the cursor's position, or are appended when the cursor is
                // not in the list.
                if (index < 0) this.comments.addAll(comments) else this.comments.addAll(index + 1, comments)
                val hasMore = data.getBoolean("more")
                commentsLive.value = PageResult.Success(hasMore, ArrayList(this.comments))
            } else {
                comments.forEach { it.parentCid = parentId }
                val replyPage = replyPages[parentId]
                val index = replyPage?.items?.indexOfFirst { it.cid == commentId }
                // A cursor found in the cache appends the page to it; otherwise the page replaces
                // the cached thread.
                val comments2 = if (index == null || index < 0) ArrayList(comments) else ArrayList(replyPage!!.items).apply { addAll(comments) }
                val hasMore = data.getBoolean("more")
                replyPages[parentId] = PageResult.Success(hasMore, comments2)
                // After a server fetch, the visible list shows every loaded reply, not only a
                // page-sized prefix.
                visibleReplies[parentId] = PageResult.Success(hasMore, ArrayList(comments2))
                loadingIds.remove(parentId)
                loadingState.value = Unit
            }
        } else if (result is ApiResult.Error) {
            if (parentId == null) {
                // Failure still carries the current list, so the shown comments stay available.
                commentsLive.value = PageResult.Failure(ArrayList(comments))
            } else {
                loadingIds.remove(parentId)
                loadingState.value = Unit
            }
        }
    }

    /**
     * Returns the given result unchanged when commentId is absent. updateComment relies on this to
     * skip the write.
     */
    fun replaceComment(
        result: PageResult<CommentBo>,
        commentId: String,
        update: (CommentBo) -> CommentBo,
    ): PageResult<CommentBo> {
        val list = result.items
        val index = list.indexOfFirst { it.cid == commentId }
        if (index < 0) return result
        val comment = update(list[index])
        val threads = ArrayList(list)
        threads[index] = comment
        return result.replaceItems(threads)
    }

    /**
     * A null parentId targets top-level comments and republishes commentsLive. Otherwise both
     * reply maps are patched, and loadingState fires even if no reply matched.
     */
    fun updateComment(parentId: String?, commentId: String, update: (CommentBo) -> CommentBo) {
        if (parentId == null) {
            val index = comments.indexOfFirst { it.cid == commentId }
            if (index < 0) return
            comments[index] = update(comments[index])
            commentsLive.value = commentsLive.value?.replaceItems(ArrayList(comments))
            return
        }
        val visibleReply = visibleReplies[parentId]
        if (visibleReply != null) {
            val threads = replaceComment(visibleReply, commentId, update)
            if (visibleReply != threads) {
                visibleReplies[parentId] = threads
            }
        }
        val fullReply = replyPages[parentId]
        if (fullReply != null) {
            val threads = replaceComment(fullReply, commentId, update)
            if (fullReply != threads) {
                replyPages[parentId] = threads
            }
        }
        loadingState.value = Unit
    }

    override fun release() {
    }

    /**
     * Subclasses keep the generic types that Gson needs to parse lists, maps and MediaBo<ImageBo>,
     * which erasure would otherwise lose.
     */
    class ProfileTypeToken : TypeToken<MediaBo<ImageBo>>()
    class AccountListTypeToken : TypeToken<List<AccountSimpleBo>>()
    class CommentListTypeToken : TypeToken<ArrayList<CommentBo>>()
    class ReplyMapTypeToken : TypeToken<Map<String, String>>()
}
