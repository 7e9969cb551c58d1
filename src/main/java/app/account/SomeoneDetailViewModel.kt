package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import app.api.ActionFlag
import app.api.SessionType
import app.api2.EmailRequest
import app.api2.MarketList
import app.api2.Tier
import app.base.ui.ItemListSource
import app.base.ui.SingleEvent
import app.data.factory.ConstructorRepositoryFactory
import app.data.factory.ReflectiveRepositoryFactory
import app.event.ApiResult
import app.event.Http
import app.model.AccountSimpleBo
import app.model.Card
import app.model.ImageBo
import app.model.MediaBo
import app.model.SomeoneDetailBo
import app.post.BasePostRepository
import app.post.NotificationSettingSync
import chat.sender.MessageSenderManager
import com.google.gson.reflect.TypeToken
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.ItemListener
import com.solranor.imgs.R
import contact.BlockFriendQueryFactory
import kotlinx.coroutines.launch

/**
 * Someone else's profile: loads the account from /account/find and turns the profile buttons and
 * the rows of its sheet (SomeoneSheet) into single events for SomeoneDetailFragment.
 */
class SomeoneDetailViewModel(accountID: Long) : BaseAccountDetailViewModel(accountID),
    ItemListSource<Any>, ItemListener {

    val accountID: Long get() = accountId

    /** The loaded account as the relationship events carry it; null until loaded. */
    var account: AccountSimpleBo? = null

    private val detail = MutableLiveData<SomeoneDetailBo>()

    private val postRepository = RepositoryLazy(
        NotificationSettingSync::class, this, accountID.toString(), false,
        ConstructorRepositoryFactory { NotificationSettingSync(accountID) }
    )

    val acceptFriendEvent = MutableLiveData<SingleEvent<Unit>>()
    val rejectFriendEvent = MutableLiveData<SingleEvent<Unit>>()
    val removeFriendEvent = MutableLiveData<SingleEvent<Unit>>()
    val ignoreFriendEvent = MutableLiveData<SingleEvent<Unit>>()
    val chatEvent = MutableLiveData<SingleEvent<Unit>>()
    // The sheet's Report and the more button's Report (openEvent) open the same report screens.
    val reportEvent = openEvent
    val showSheetEvent = MutableLiveData<SingleEvent<Unit>>()
    val mutePostDialogEvent = MutableLiveData<SingleEvent<Unit>>()
    val notifyPostDialogEvent = MutableLiveData<SingleEvent<Unit>>()
    val restrictDialogEvent = MutableLiveData<SingleEvent<Boolean>>()

    private val refreshing = MutableLiveData(false)
    private val sheetItems = MutableLiveData<List<Any>>(
        listOf(
            R.string.humuus_post_notification,
            R.string.humuus_mute,
            R.string.humuus_restrict,
            R.string.humuus_report,
            R.string.humuus_unfollow
        ).map { BaseHolderItem(titleRes = it, clickable = true) }
    )

    private val blockRepository by RepositoryLazy(
        BlockFriendQueryFactory::class, this, null, false, ReflectiveRepositoryFactory
    )

    override val accountState: BasePostRepository get() = postRepository.value

    override val title: LiveData<String> = Transformations.map(detail) { it.nickname }
    override val avatar: LiveData<MediaBo<ImageBo>> = Transformations.map(detail) { it.profile }
    override val name: LiveData<String> = Transformations.map(detail) { it.nickname }
    override val nickname: LiveData<String> = Transformations.map(detail) { it.nickname }
    override val bio: LiveData<String> = Transformations.map(detail) { it.introduction ?: "" }
    override val gender: LiveData<Int> = Transformations.map(detail) { it.gender }
    // The profile binding shows "age" as the guest count and "followingCount" as the age.
    override val age: LiveData<Int> = Transformations.map(detail) { it.guest }
    override val location: LiveData<String> = Transformations.map(detail) { it.location ?: "" }
    override val signature: LiveData<String> = Transformations.map(detail) { it.introduction ?: "" }
    override val isVerified: LiveData<Boolean> = Transformations.map(detail) { it.member }
    override val coverCount: LiveData<Int> = MutableLiveData(0)
    override val homepage: LiveData<String> = Transformations.map(detail) { it.address ?: "" }
    override val followingCount: LiveData<Int> = Transformations.map(detail) { it.age ?: -1 }
    // The first button's word (follow, requested or following) and the third's (message), as the
    // binding reads them; likeCount and coverCount are their icons.
    override val postCount: LiveData<Int> = Transformations.map(detail) {
        when {
            (it.relationship and 2) != 0 -> R.string.humuus_followed
            it.sentFollowRequest -> R.string.humuus_applying
            else -> R.string.humuus_follow
        }
    }
    override val likeCount: LiveData<Int> = MutableLiveData(0)
    override val followerCount: LiveData<Int> = MutableLiveData(R.string.humuus_send_message)
    // The binding shows its progress and hides the pager while this is true.
    override val following: LiveData<Boolean> = refreshing
    override val isFollowRequested: LiveData<Boolean> = Transformations.map(detail) { it.sentFollowRequest }
    override val isBlocked: LiveData<Boolean> = Transformations.map(detail) { (it.relationship and 1) != 0 }
    override val isPrivate: LiveData<Boolean> = Transformations.map(detail) { it.private }
    // A private account shows its content only to its followers.
    override val isVisible: LiveData<Boolean> =
        Transformations.map(detail) { !it.private || (it.relationship and 2) != 0 }
    override val isEmpty: LiveData<Boolean> = Transformations.map(detail) { true }
    override val isRefreshing: LiveData<Boolean> = refreshing
    override val pageIndex: LiveData<Int> = MutableLiveData(0)
    override val avatarImage: LiveData<MediaBo<ImageBo>> = avatar
    override val username: LiveData<String?> = Transformations.map(detail) { it.username }
    override val tabs: List<AccountTab> = listOf(AccountTab.FollowingTab, AccountTab.FollowersTab)
    override val followAction: LiveData<Tier> =
        Transformations.map(detail) { bo -> MarketList.markets.firstOrNull { it.value == bo.gender } }

    init {
        viewModelScope.launch { load() }
    }

    suspend fun load() {
        refreshing.value = true
        val result = Http.postForString(EmailRequest(accountId, 0))
        if (result is ApiResult.Success) {
            val bo = Http.GSON.fromJson<SomeoneDetailBo>(result.data, DetailTypeToken().type)
            account = AccountSimpleBo(bo.accountID, bo.nickname, bo.username, bo.profile, bo.relationship)
            detail.value = bo
        }
        refreshing.value = false
    }

    override fun getItems(): LiveData<List<Any>> = sheetItems

    /** The more button lists Share to, Report and Block (BaseAccountDetailFragment handles them). */
    override fun onMoreClick() {
        sizesEvent.value = SingleEvent(arrayOf(R.string.humuus_share_to, R.string.humuus_report, R.string.humuus_block)
            .map { it to it }.toTypedArray())
    }

    /**
     * The follow button: follows or cancels the request, as the relation stands; on a followed
     * account it is the Following button, which opens the sheet (whose Unfollow row unfollows).
     */
    override fun onRefresh() {
        val account = account ?: return
        if (((account.relationship ?: 0) and 2) != 0) {
            showSheetEvent.value = SingleEvent(Unit)
            return
        }
        followOrUnfollow(account)
    }

    private fun followOrUnfollow(account: AccountSimpleBo) {
        viewModelScope.launch {
            FollowRequester().followOrUnfollow(account, null)
            load()
        }
    }

    /** Block, from the more button's list: blocks this account on the server, then reloads it. */
    override fun onDetach() {
        val account = account ?: return
        viewModelScope.launch {
            blockRepository.addRelationship(account)
            load()
        }
    }

    /** The message button. */
    override fun onReset() {
        chatEvent.value = SingleEvent(Unit)
    }

    // The count buttons open this account's friend lists, one tab each (FriendActionDirections):
    // followers 1, following 2, and the subtitle the mutual ones, 0.
    override fun requestFollow() {
        acceptFriendEvent.value = SingleEvent(Unit)
    }

    override fun requestUnfollow() {
        rejectFriendEvent.value = SingleEvent(Unit)
    }

    override fun onStop() {
        removeFriendEvent.value = SingleEvent(Unit)
    }

    override fun onStart() {
        ignoreFriendEvent.value = SingleEvent(Unit)
    }

    override fun onItemClick(item: BaseHolderItem) {
        val relationship = detail.value?.relationship ?: 0
        when (item.titleRes) {
            R.string.humuus_post_notification -> notifyPostDialogEvent.value = SingleEvent(Unit)
            R.string.humuus_mute -> mutePostDialogEvent.value = SingleEvent(Unit)
            // The dialog offers restricting when the account is not restricted yet.
            R.string.humuus_restrict -> restrictDialogEvent.value =
                SingleEvent((relationship and ActionFlag.FlagOneTwentyEight.flag) == 0)
            R.string.humuus_report -> reportEvent.value = SingleEvent(accountId)
            R.string.humuus_unfollow -> account?.let { followOrUnfollow(it) }
        }
    }

    override fun onItemToggled(item: BaseHolderItem, checked: Boolean) {}

    /** Shares this account as a card to each chosen session. */
    override fun updatePendingIds(ids: Set<Pair<SessionType, Long>>) {
        val bo = detail.value ?: return
        val card = Card(bo.accountID, bo.username, bo.nickname, bo.profile)
        ids.forEach { MessageSenderManager.sendCard(it.first, it.second, card) }
    }

    private class DetailTypeToken : TypeToken<SomeoneDetailBo>()
}
