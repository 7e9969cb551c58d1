/*
 * Backs the signed-in user's own profile screen, built with the primary account's ID. Many private
 * LiveData fields are exposed under the base class's property names, and several names share one
 * field. reloadAccount fills these fields from the stored primary account and its AccountSetting
 * row. The init block registers for EventBus account events, starts a forced network refresh and a
 * normal load, makes this the PushManager main model and uploads picked images as the cover.
 * onCleared undoes the registration and the main-model link, and the UI callbacks only post
 * one-shot events for the screen to act on.
 */
package app.account

import account.store.AccountRepository
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import app.api.AccountChangedEvent
import app.api.SessionType
import app.api.UpdateAccountEvent
import app.api2.MarketList
import app.api2.Tier
import app.base.ui.SingleEvent
import app.base.ui.SingleEventObserver
import app.data.factory.ReflectiveRepositoryFactory
import app.database.ModelDao
import app.media.picker.MediaItem
import app.message.MessageEventHandler
import app.media.picker.MediaListRepository
import app.model.AccountSimpleBo
import app.model.Card
import app.model.ImageBo
import app.model.MediaBo
import app.event.Http
import app.post.BasePostRepository
import app.post.PersonalPostRepository
import app.util2.DateConstants
import app.util2.DateFormatter
import chat.sender.MessageSenderManager
import com.google.gson.reflect.TypeToken
import com.solranor.humuus.App
import com.solranor.humuus.account.PersonalSettingRepository
import com.solranor.humuus.data.dbmodel.AccountSetting
import com.solranor.imgs.R
import kotlinx.coroutines.launch
import nearby.MemberRepository
import notification.NotificationRepository
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import notification.PushManager
import notification.NotificationValue
import app.account2.ImageItem
import java.io.File
import java.util.Calendar
import java.util.Date

class PersonalViewModel : BaseAccountDetailViewModel(AccountRepository.requirePrimaryAccount().accountID) {
    /**
     * Each repository is built through ReflectiveRepositoryFactory and scoped to this view model,
     * and it is created only when the Lazy is first read.
     */
    private val mediaRepository: Lazy<PersonalRepository> =
        RepositoryLazy(PersonalRepository::class, this, null, false, ReflectiveRepositoryFactory)
    internal val settingRepository: Lazy<PersonalSettingRepository> =
        RepositoryLazy(PersonalSettingRepository::class, this, null, false, ReflectiveRepositoryFactory)
    private val pushRepository: Lazy<NotificationRepository> =
        RepositoryLazy(NotificationRepository::class, this, null, false, ReflectiveRepositoryFactory)
    private val mediaListRepository: Lazy<MediaListRepository> =
        RepositoryLazy(MediaListRepository::class, this, null, false, ReflectiveRepositoryFactory)
    internal val uploadRepository: Lazy<MessageEventHandler> =
        RepositoryLazy(MessageEventHandler::class, this, null, false, ReflectiveRepositoryFactory)

    private val isEditableLiveData: LiveData<Boolean> = MutableLiveData(true)

    private val loadingFlag = MutableLiveData<Boolean>()
    private val mediaListLiveData = MutableLiveData<MediaBo<ImageBo>>()
    private val coverIndexLiveData = MutableLiveData<Int>()
    @JvmField val profileLiveData = MutableLiveData<MediaBo<ImageBo>>()
    internal val nicknameLiveData = MutableLiveData<String>()
    internal val genderLiveData = MutableLiveData<Tier>()
    private val signatureLiveData = MutableLiveData<String>()
    /**
     * The getter accountRepositoryValue reads mediaRepository, so mediaRepository must be declared
     * above this property, or it would still be null here.
     */
    private val titleLiveData: LiveData<String> = accountRepositoryValue.primaryLive
    private val subtitleLiveData: LiveData<String> = accountRepositoryValue.secondaryLive
    private val locationLiveData = MutableLiveData<String>()
    private val addressLiveData = MutableLiveData<String>()
    private val ageLiveData = MutableLiveData<Int>()
    private val birthLiveData = MutableLiveData<String>()
    private val nameLiveData: LiveData<String> = MutableLiveData<String>()
    private val countLiveData: LiveData<Int> = accountRepositoryValue.countLive
    private val editLabelLiveData: LiveData<Int> =
        MutableLiveData(R.string.humuus_edit)
    private val zeroLiveData: LiveData<Int> = MutableLiveData(0)
    private val zeroCountLiveData = MutableLiveData(0)
    private val visibleLiveData: LiveData<Boolean> = MutableLiveData(true)
    private val visibleFlagLiveData = MutableLiveData(true)
    private val heightLiveData: LiveData<Int> = MutableLiveData(0)
    private val enabledLiveData = MutableLiveData(true)
    private val scoreLiveData: LiveData<Int> = MutableLiveData(0)
    private val verifiedLiveData: LiveData<Boolean> = MutableLiveData(false)

    private val tabItems: List<AccountTab> = listOf(AccountTab.FollowingTab, AccountTab.FollowersTab)
    private val showDialogEvent = MutableLiveData<SingleEvent<Unit>>()
    val showDialogLiveData = showDialogEvent as LiveData<SingleEvent<Unit>>
    private val showSheetEvent = MutableLiveData<SingleEvent<Unit>>()
    val showSheetLiveData = showSheetEvent as LiveData<SingleEvent<Unit>>
    private val showAlertEvent = MutableLiveData<SingleEvent<Unit>>()
    val showAlertLiveData = showAlertEvent as LiveData<SingleEvent<Unit>>
    private val showOptionsEvent =
        MutableLiveData<SingleEvent<Array<Pair<Int, Int>>>>()
    val showOptionsLiveData =
        showOptionsEvent as LiveData<SingleEvent<Array<Pair<Int, Int>>>>
    internal val busyEvent = MutableLiveData<Boolean>()
    val busyLiveData = busyEvent as LiveData<Boolean>
    internal val toastEvent = MutableLiveData<SingleEvent<String>>()
    val toastLiveData = toastEvent as LiveData<SingleEvent<String>>

    /**
     * Reads pushRepository during construction, which works only because pushRepository is
     * declared above.
     */
    @JvmField val profileSourceLiveData: LiveData<NotificationValue> = pushRepository.value.subAccountTotal

    private val refreshingLiveData = MutableLiveData(false)
    /**
     * This is a separate Lazy from pushRepository, although both request NotificationRepository.
     */
    internal val mediaDetailRepository: Lazy<NotificationRepository> =
        RepositoryLazy(NotificationRepository::class, this, null, false, ReflectiveRepositoryFactory)
    private val shareRepository: Lazy<PersonalPostRepository> =
        RepositoryLazy(PersonalPostRepository::class, this, null, false, ReflectiveRepositoryFactory)
    internal val memberRepository: Lazy<MemberRepository> =
        RepositoryLazy(MemberRepository::class, this, null, false, ReflectiveRepositoryFactory)
    /**
     * This reads memberRepository during construction, so that property must stay declared
     * above this one. Kotlin initializes properties in source order.
     */
    @JvmField val loggedInLiveData: LiveData<Boolean> = memberRepository.value.isMember
    /**
     * Turns each membership expiry value into display text with DateFormatter.formatDate.
     */
    val lastTimeText: LiveData<String> =
        Transformations.map(memberRepository.value.expireDate) { DateFormatter.formatDate(it) }
    /** The member card (its binding) and the drawer's member-only rows read these names. */
    @JvmField val formattedTimeLiveData: LiveData<String> = lastTimeText
    @JvmField val isMember: LiveData<Boolean> = loggedInLiveData

    /**
     * Several base-class properties below share one backing field, so one write updates all of
     * them: locationLiveData feeds bio, signature and introduction, and visibleLiveData feeds
     * isVisible, isEmpty and isEditVisible.
     */
    override val followerCount: LiveData<Int> = scoreLiveData

    /** On my own profile the two count buttons open my followers and my followings. */
    val followerEvent: LiveData<SingleEvent<Long>> get() = followEventState
    val followingEvent: LiveData<SingleEvent<Long>> get() = unfollowEventState
    override val accountState: BasePostRepository
        get() = shareRepository.value

    override val avatar = profileLiveData
    override val following = loadingFlag
    override val isFollowRequested = refreshingLiveData
    override val tabs = tabItems
    override val title = nicknameLiveData
    override val isBlocked: LiveData<Boolean>
        get() = isEditableLiveData
    override val isPrivate = loggedInLiveData
    val address = addressLiveData
    override val age = ageLiveData
    val editText = editLabelLiveData
    // The first profile button is my Edit button.
    override val postCount = editLabelLiveData
    val isFollowVisible = visibleFlagLiveData
    val isEditVisible = visibleLiveData
    override val likeCount = zeroCountLiveData
    val cover = mediaListLiveData
    val coverPlaceholder = coverIndexLiveData
    override val name = nameLiveData
    val pageTitle = titleLiveData
    val subtitle = subtitleLiveData
    /**
     * Gives the matched Tier's value, or 0 when reloadAccount found no market that matches the
     * account's gender.
     */
    override val gender: LiveData<Int> = Transformations.map(genderLiveData) { it?.value ?: 0 }
    override val bio = locationLiveData
    override val signature = locationLiveData
    override val username: LiveData<String?> = nicknameLiveData
    override val avatarImage = mediaListLiveData
    // The profile binding draws this as the third button's icon: none.
    override val coverCount: LiveData<Int> = zeroLiveData
    override val homepage: LiveData<String> = MutableLiveData("")
    override val isVisible = visibleLiveData
    override val isEmpty: LiveData<Boolean> = visibleLiveData
    override val isRefreshing = refreshingLiveData
    override val pageIndex: LiveData<Int> = MutableLiveData(0)
    override val followAction: LiveData<Tier> = genderLiveData
    val badgeCount = countLiveData
    override val isVerified = verifiedLiveData
    val introduction = locationLiveData
    override val location = birthLiveData
    override val nickname = signatureLiveData
    override val followingCount = heightLiveData
    val isMessageVisible = enabledLiveData

    /**
     * Members get the alert event and everyone else gets the sheet event, and a null membership
     * value counts as not a member.
     */
    override fun onStop() {
        if (loggedInLiveData.value == true) showAlertEvent.value =
            SingleEvent(Unit) else showSheetEvent.value = SingleEvent(Unit)
    }

    override fun onRefresh() {
        showDialogEvent.value = SingleEvent(Unit)
    }

    /**
     * reloadAccount sets coverIndexLiveData to 0 only when the account has a cover image, so in
     * that case both change and delete are offered. A placeholder or a null index offers only
     * change, and each pair uses the same string resource on both sides.
     */
    override fun onLoadMore() {
        showOptionsEvent.value = if (coverIndexLiveData.value != 0) SingleEvent(arrayOf(R.string.humuus_change_cover to R.string.humuus_change_cover)) else SingleEvent(arrayOf(
            R.string.humuus_change_cover to R.string.humuus_change_cover,
            R.string.humuus_delete_cover to R.string.humuus_delete_cover
        ))
    }

    override fun onMoreClick() {
        // Offers a single share option through sizesEvent, which is inherited from the base class.
        sizesEvent.value = SingleEvent(mutableListOf<Pair<Int, Int>>(R.string.humuus_share_to to R.string.humuus_share_to).toTypedArray())
    }

    /**
     * Builds a card for the primary account and sends it to each pending (session type, id) pair,
     * so an empty set sends nothing. The !! throws when there is no primary account.
     */
    override fun updatePendingIds(pendingIds: Set<Pair<SessionType, Long>>) {
        val self = AccountRepository.getPrimaryAccount()!!.let {
            AccountSimpleBo(it.accountID, it.nickName, it.userName, Http.GSON.fromJson(it.profile, ShareMediaTypeToken().type), null)
        }

        pendingIds
                .forEach {
                    MessageSenderManager.sendCard(it.first, it.second, Card(self.accountId, self.username, self.title, self.profile))
                }
    }

    val mediaDetailRepositoryValue: NotificationRepository get() = mediaDetailRepository.value

    val accountRepositoryValue: PersonalRepository get() = mediaRepository.value

    /**
     * Does nothing when there is no primary account, so every field keeps its previous value.
     */
    fun reloadAccount() {
        val account = AccountRepository.getPrimaryAccount()
        if (account != null) {
            // The cover and its placeholder index are set together: an empty cover gives a null
            // cover with the default drawable, otherwise index 0 and the parsed cover.
            mediaListLiveData.value = if (account.cover.isNotEmpty()) {
                coverIndexLiveData.value = 0
                Http.GSON.fromJson(account.cover, MediaListTypeToken().type)
            } else {
                coverIndexLiveData.value = R.drawable.humuus_icon_default_account_detail
                null
            }
            profileLiveData.value = Http.GSON.fromJson(account.profile, ProfileTypeToken().type)
            nicknameLiveData.value = account.userName
            // Matches on each market value converted to Short, and the result is null when no
            // market has the account's gender.
            genderLiveData.value = MarketList.markets.firstOrNull { it.value.toShort() == account.gender }
            signatureLiveData.value = account.nickName
            locationLiveData.value = account.introduction
            //年龄 根据出生日期
            val setting: AccountSetting? = ModelDao.getDao(AccountSetting::class.java).queryOne("`accountID`=${account.accountID}")
            val age: Short = setting?.age ?: -1
            // An age is computed only when the setting's age equals 1, and every other value
            // publishes -1.
            if (age.toInt() != 1) {
                ageLiveData.value  =  -1
            } else {
                var age = 0
                val birthdata = account.birthday
                // An empty birthday skips parsing, so the published age stays 0.
                if ("" != birthdata) {
                    try {
                        var date: Date? = null
                        val format = DateConstants.dateFormat.get()
                        // When no formatter is available the date stays null and the age stays 0.
                        if (format != null) {
                            date = format.parse(birthdata)
                        }
                        DateConstants.logger.log("date: $date now: ${Date()}")
                        if (date != null) {
                            val calendar = Calendar.getInstance()
                            calendar.time = date
                            val b_y = calendar[Calendar.YEAR]
                            val b_m = calendar[Calendar.MONTH]
                            val b_d = calendar[Calendar.DAY_OF_MONTH]
                            calendar.clear()
                            calendar.time = Date()
                            val c_y = calendar[Calendar.YEAR]
                            val c_m = calendar[Calendar.MONTH]
                            val c_d = calendar[Calendar.DAY_OF_MONTH]
                            // The age is the difference in years, minus one if this year's
                            // birthday has not come yet. For example, a birthday on day 20 of a
                            // month and today being day 10 of the same month, 30 years later,
                            // gives 30 - 1 = 29. Calendar months are zero-based on both sides, so
                            // the comparison still holds.
                            age = c_y - b_y
                            if (c_m < b_m || c_m == b_m && c_d < b_d) {
                                age--
                            }
                        }
                    } catch (e: Exception) {
                        // A parse failure is thrown before any age is computed, so the age stays
                        // 0.
                        e.printStackTrace()
                    }
                }
                // A birthday in the future gives a negative difference, which is clamped to 0.
                if (age < 0) age = 0
                ageLiveData.value = age
            }
            // A null location leaves the previous value in birthLiveData.
            if (account.location != null) {
                birthLiveData.value = account.location!!
            }
        }
    }

    /**
     * Each subclass keeps the generic type MediaBo<ImageBo> at runtime, so Gson can parse the
     * stored profile and cover JSON into typed objects.
     */
    private class ShareMediaTypeToken : TypeToken<MediaBo<ImageBo>>()
    private class MediaListTypeToken : TypeToken<MediaBo<ImageBo>>()
    private class ProfileTypeToken : TypeToken<MediaBo<ImageBo>>()

    /**
     * Forces a load in the repository and then refills the fields from the stored account, so the
     * screen shows whatever the load stored.
     */
    suspend fun refreshFromNet() {
        val repository = accountRepositoryValue
        repository.load(true)
        reloadAccount()
    }

    override fun onCleared() {
        super.onCleared()
        // Undoes the EventBus registration and the PushManager link made in init, so events and
        // pushes no longer reach a cleared model.
        EventBus.getDefault().unregister(this)
        PushManager.mainModel = null
    }

    /**
     * The view model registers with EventBus before loading, so account events raised during the
     * loads still reach onEvent. reloadAccount fills the screen at once from local data while the
     * network refresh runs in viewModelScope.
     */
    init {
        EventBus.getDefault().register(this)
        viewModelScope.launch { refreshFromNet() }
        reloadAccount()
        viewModelScope.launch { accountRepositoryValue.load(false) }
        PushManager.mainModel = this

        // picked images become the new cover
        mediaListRepository.value.observe(hashCode(), SingleEventObserver<List<MediaItem>> {
            newImages(it)
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(updateAccountEvent: UpdateAccountEvent) {
        // Ignores updates for other accounts, because the stored fields only describe the primary
        // account.
        if (updateAccountEvent.accountID == accountId) {
            reloadAccount()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(accountChangedEvent: AccountChangedEvent) {
        // Any change of account reloads the fields, with no ID check.
        reloadAccount()
    }

    private fun newImages(images: List<MediaItem>) {
        // Only the first picked item is uploaded, and first() throws when the list is empty.
        val first = images.first()
        val image = ImageItem(first.uri, first.mimeType)
        // busyEvent stays true until the upload coroutine finishes, whether the upload succeeds or
        // fails.
        busyEvent.value = true
        // The external cache is used when it exists, with the internal cache as fallback.
        val cacheDir = App.instance.externalCacheDir
                ?: App.instance.cacheDir
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        // A fresh, empty file named with the current time is made for each upload, and it is
        // passed to uploadCover together with its Uri.
        val file = File(cacheDir, "image_${System.currentTimeMillis()}_compress")
        if (!file.exists()) {
            file.createNewFile()
        }
        val uri = Uri.fromFile(file)
        var coverPath: String? = null
        var errorMessage: String? = null
        viewModelScope.launch {
            try {
                coverPath = accountRepositoryValue.uploadCover(image, file, uri)
            } catch (e: Exception) {
                // A failure only records its message, and a null message produces no toast.
                errorMessage = e.message
            }
            busyEvent.value = false
            errorMessage?.let { toastEvent.value = SingleEvent(it) }
            // The fields are reloaded only when uploadCover returned a path, so after a failure
            // the old cover stays on screen.
            if (coverPath != null) {
                reloadAccount()
            }
        }
    }
}
