/*
 * Holds the shared state of an account detail screen. Subclasses supply the profile fields as
 * LiveData, while this base keeps a following list for the account and turns its pages into list
 * rows. The repository is built for accountId and read through getRepository(). accountItems
 * merges its paged data with pendingIdsState, so each row knows whether its follow button is
 * waiting. A follow button click marks the row pending, calls the repository's follow, then clears
 * the mark, and the avatar button toggles an unfollow confirmation after first loading the
 * followings when the list is still empty.
 */
package app.account

import android.text.Spannable
import android.text.SpannableString
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.api.SessionType
import app.api2.Tier
import app.base.ui.MainActivityHolder
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.data.factory.ConstructorRepositoryFactory
import app.model.AccountSimpleBo
import app.model.ImageBo
import app.model.MediaBo
import app.model.PageResult
import app.post.BasePostRepository
import com.solranor.humuus.componet.DrawableSpan2
import com.solranor.humuus.componet.MappedLiveData
import com.solranor.imgs.R
import contact.AccountHolderItem
import contact.ContactActionListener
import contact.FollowingListQueryFactory
import kotlinx.coroutines.launch

abstract class BaseAccountDetailViewModel(@JvmField val accountId: Long) : PermissionViewModel(),
    ContactActionListener {

    // Loading状态
    val isLoading = MutableLiveData<Boolean>()

    /**
     * Public mutable source; sizes below is a read-only view of the same object, so observers of
     * sizes see each value posted here.
     */
    val sizesEvent = MutableLiveData<SingleEvent<Array<Pair<Int, Int>>>>()
    val sizes: LiveData<SingleEvent<Array<Pair<Int, Int>>>> = sizesEvent

    @JvmField val unfollowEventSource = MutableLiveData<SingleEvent<Long>>()

    /**
     * Written only by requestFollow, always with this screen's own accountId rather than a list
     * row's id; exposed read-only through followEventState.
     */
    private val followEvent = MutableLiveData<SingleEvent<Long>>()
    private val unfollowEvent = MutableLiveData<SingleEvent<Long>>()
    val followEventState: LiveData<SingleEvent<Long>> = followEvent
    val unfollowEventState: LiveData<SingleEvent<Long>> = unfollowEvent

    val refreshEvent = MutableLiveData<SingleEvent<Unit>>()
    val openEvent = MutableLiveData<SingleEvent<Long>>()
    val openEventState: LiveData<SingleEvent<Long>> = openEvent

    /**
     * Lazy because accountState is abstract and not yet set while this base class initializes. The
     * JVM name keeps the generated getter from clashing with getBadges() below.
     */
    @get:JvmName("badgesLazy")
    private val badges by lazy { accountState.totalCountLiveData }
    fun getBadges() = badges


    // ---------- 内部工具 ----------

    abstract val accountState: BasePostRepository

    /**
     * Built by RepositoryLazy with a key per account (account 42 gives "account_detail_42"), and
     * the factory creates FollowingListQueryFactory for accountId. It must stay declared above
     * accountItems, whose initializer reads it during construction.
     */
    private val repository = RepositoryLazy(
        FollowingListQueryFactory::class, this, "account_detail_$accountId", false,
        ConstructorRepositoryFactory { FollowingListQueryFactory(accountId, 1) }
    )

    /**
     * Every caller in this class goes through here, so all of them use the one instance that
     * repository yields.
     */
    fun getRepository(): FollowingListQueryFactory {
        return repository.value
    }

    // ---------- 标题 ----------

    abstract val title: LiveData<String>

    // ---------- 头像 ----------

    abstract val avatar: LiveData<MediaBo<ImageBo>>

    // ---------- 基础信息 ----------

    abstract val name: LiveData<String>

    abstract val nickname: LiveData<String>

    abstract val bio: LiveData<String>

    abstract val gender: LiveData<Int> // 0=未知 1=男 2=女

    abstract val age: LiveData<Int>

    abstract val location: LiveData<String>

    abstract val signature: LiveData<String> // 签名

    abstract val isVerified: LiveData<Boolean> // 是否蓝V

    abstract val coverCount: LiveData<Int> // 封面(Cover Image)数量

    abstract val homepage: LiveData<String> // 主页(Home Page)跳转链接

    // ---------- 数字 ----------

    // 已关注
    abstract val followingCount: LiveData<Int>

    abstract val postCount: LiveData<Int>

    abstract val likeCount: LiveData<Int>

    abstract val followerCount: LiveData<Int>

    // 关注
    abstract val following: LiveData<Boolean>

    // 申请关注中
    abstract val isFollowRequested: LiveData<Boolean>

    // 拉黑
    abstract val isBlocked: LiveData<Boolean>

    // 隐私账户
    abstract val isPrivate: LiveData<Boolean>

    abstract val isVisible: LiveData<Boolean>

    abstract val isEmpty: LiveData<Boolean>

    abstract val isRefreshing: LiveData<Boolean>

    abstract val pageIndex: LiveData<Int>

    abstract val avatarImage: LiveData<MediaBo<ImageBo>>

    abstract val username: LiveData<String?>

    // ---------- Tabs ----------
    abstract val tabs: List<AccountTab>

    // ---------- Follow state ----------
    abstract val followAction: LiveData<Tier>

    /**
     * Starts false; onImageButtonClick sets it true to show the unfollow confirmation and false on
     * the next click.
     */
    private val _confirmUnfollow = MutableLiveData(false)
    val confirmUnfollowState: LiveData<Boolean> = _confirmUnfollow

    /**
     * True only while onImageButtonClick waits for selectAll to load the followings.
     */
    private val _followLoading = MutableLiveData(false)
    val followLoadingState: LiveData<Boolean> = _followLoading

    /**
     * The names the profile binding reads: isBlock is pending while the followings load,
     * allowUnfollow shows their list while the unfollow confirmation is open, intro is the
     * signature.
     */
    @JvmField val isBlock: LiveData<Boolean> = followLoadingState
    @JvmField val allowUnfollow: LiveData<Boolean> = confirmUnfollowState
    fun getIntro(): LiveData<String> = signature

    abstract fun updatePendingIds(ids: Set<Pair<SessionType, Long>>)

    /**
     * pendingIds is the working set of accounts whose follow call is running, and pendingIdsState
     * receives a fresh HashSet copy after each change. Observers therefore get a new object and
     * never see later edits to the working set.
     */
    val pendingIdsState = MutableLiveData<Set<Long>>()
    val pendingIds = mutableSetOf<Long>()


    private val _accountClickEvent = MutableLiveData<SingleEvent<Long>>()
    val accountClickEventState: LiveData<SingleEvent<Long>> = _accountClickEvent

    /**
     * Maps the current page and the pending set into rows; a null state or null item list gives
     * null, and a null pending set leaves every button not pending.
     */
    val accountItems = MappedLiveData(
        getRepository().pagedStateData, pendingIdsState
    ) { state: PageResult<AccountSimpleBo>?, pendingIds: Set<Long>? ->
        state?.items?.map { item ->
            val isFollowing = ((item.relationship ?: 0) and 2) != 0
            val isRequested = ((item.relationship ?: 0) and 1024) != 0

            val btnSelected = isFollowing || isRequested
            val btnText = when {
                isFollowing -> R.string.humuus_followed
                isRequested -> R.string.humuus_applying
                else -> R.string.humuus_follow
            }

            // Only gender 1 or 2 gets an icon; 0 marks no icon and skips the span.
            val genderDrawable = when (item.gender) {
                1 -> R.drawable.humuus_icon_male
                2 -> R.drawable.humuus_icon_female
                else -> 0
            }
            val ageValue = item.age
            // The span needs an icon, an age above 0 and a live main activity. For age 25 the text
            // is "s 25", and the drawable covers index 0 to 1, replacing the "s" and leaving "
            // 25". Otherwise the description has no spannable.
            val spanned = if (genderDrawable != 0 && ageValue != null && ageValue > 0) {
                MainActivityHolder.mainActivity?.let { context ->
                    ContextCompat.getDrawable(context, genderDrawable)?.let { drawable ->
                        SpannableString("s $ageValue").apply {
                            setSpan(
                                DrawableSpan2(drawable, 0),
                                0,
                                1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
            } else null

            AccountHolderItem(
                accountID = item.accountId,
                nickname = item.title,
                description = item.username,
                profile = item.profile,
                profileRes = 0,
                relationship = item.relationship,
                buttonPending = pendingIds?.contains(item.accountId) == true,
                buttonLabelRes = btnText,
                buttonSelected = btnSelected,
                objects = item.objects,
                descriptionSpannableString = spanned,
            )
        }
    }

    // ================== 生命周期 ==================
    open fun onStart() {}
    open fun onStop() {}
    open fun onRefresh() {}
    open fun onLoadMore() {}
    open fun onReset() {}
    open fun onDetach() {}

    abstract fun onMoreClick()

    override fun onImageButtonClick(item: AccountHolderItem) {
        super.onImageButtonClick(item)
    }

    /**
     * The first click opens the confirmation and a second click closes it. When the list is empty
     * it loads first and opens only if items then exist, so an account with no followings never
     * shows it.
     */
    open fun onImageButtonClick() {

        if (_confirmUnfollow.value == true) {
            // 二次点击，直接关闭
            _confirmUnfollow.value = false
            return
        }

        if (getRepository().pagedStateData.value?.items.isNullOrEmpty()) {

            // Set before launching, so the pending state shows at once; it is cleared after
            // selectAll, whether or not items were found.
            _followLoading.value = true
            viewModelScope.launch {
                // 加载全部后再判断列表是否为空
                getRepository().selectAll(true)

                val isNotEmpty = !getRepository().pagedStateData.value?.items.isNullOrEmpty()
                if (isNotEmpty) {
                    _confirmUnfollow.value = true
                }
                _followLoading.value = false
            }
        } else {
            _confirmUnfollow.value = true

        }
    }

    // ---------- 行为 ----------

    override fun onButtonClick(item: AccountHolderItem) {
        // Requires item.profile to be non-null; the !! throws NullPointerException otherwise.
        val account = AccountSimpleBo(
            item.accountID,
            item.nickname,
            item.description,
            item.profile!!,
            item.relationship
        )

        // A null relationship counts as 0, so both flags are false and follow() below receives
        // true. Only an account with neither bit set is asked to follow.
        val isFollowing = account.relationship?.let { (it and 2) != 0 } ?: false
        val isRequested = account.relationship?.let { (it and 1024) != 0 } ?: false

        viewModelScope.launch {
            // The row is marked pending before the follow call and unmarked after it returns,
            // which makes its button render pending for the whole call.
            pendingIds.add(item.accountID)
            pendingIdsState.value = HashSet(pendingIds)

            getRepository().follow(account, !isFollowing && !isRequested)
            pendingIds.remove(item.accountID)
            pendingIdsState.value = HashSet(pendingIds)
        }
    }

    override fun onItemClick(item: AccountHolderItem) {
        super.onItemClick(item)
    }

    override fun onItemToggle(item: AccountHolderItem, value: Boolean) {
        super.onItemToggle(item, value)
    }

    /**
     * Emits the clicked row's account id as a one-shot event for the view.
     */
    override fun onItemSelected(item: AccountHolderItem) {
        _accountClickEvent.value = SingleEvent(item.accountID)
    }

    open fun requestFollow() {
        followEvent.value = SingleEvent(accountId)
    }

    /**
     * Like requestFollow, this carries the screen's own accountId.
     */
    open fun requestUnfollow() {
        unfollowEvent.value = SingleEvent(accountId)
    }

}
