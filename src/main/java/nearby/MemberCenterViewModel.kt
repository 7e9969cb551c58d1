/*
 * Backs the member center screen. On creation it seeds the repository's account state from the
 * primary account, then loads products and queries members by location in two separate coroutines.
 * Membership, expiry, nearby, visitors and products come straight from the repository's LiveData.
 * The coroutine classes in this package drive open-nearby and payment by writing the public
 * mutable fields. While alive, the model is registered with PushManager.
 */
package nearby

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.api.ViewMode
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.data.factory.ReflectiveRepositoryFactory
import app.event.Http
import app.model.AccountBo
import app.model.ImageBo
import app.model.MediaBo
import app.model.MemberProductBo
import notification.PushManager
import app.api2.ContactListRequest
import app.util2.Variant
import app.util2.getAmapLocation
import account.store.AccountRepository
import com.solranor.humuus.App
import kotlinx.coroutines.launch

class MemberCenterViewModel : PermissionViewModel() {
    /**
     * Backs the repository delegate. The LiveData fields below read repository during
     * construction, so it is resolved before init runs.
     */
    private val memberRepositoryLazy =
        RepositoryLazy(MemberRepository::class, this, null, false, ReflectiveRepositoryFactory)
    val repository: MemberRepository
            by memberRepositoryLazy

    val isMember: LiveData<Boolean> = repository.isMember
    val expireDate: LiveData<Long> = repository.expireDate
    val state: LiveData<AccountBo> = repository.state
    val mutableVariant: MutableLiveData<Variant> = MutableLiveData()
    @JvmField val variant: LiveData<Variant> = mutableVariant
    val nearby: LiveData<List<MediaBo<ImageBo>>> = repository.nearby
    @JvmField val visitors: LiveData<List<MediaBo<ImageBo>>> = repository.visitors
    val mutableOpenNearby = MutableLiveData<SingleEvent<Unit>>()
    val openNearby: LiveData<SingleEvent<Unit>> = mutableOpenNearby
    private val mutableRefreshEvent = MutableLiveData<SingleEvent<Unit>>()
    val refreshEvent: LiveData<SingleEvent<Unit>> = mutableRefreshEvent
    private val mutableCloseEvent = MutableLiveData<SingleEvent<Unit>>()
    val closeEvent: LiveData<SingleEvent<Unit>> = mutableCloseEvent

    val products: LiveData<List<MemberProductBo>> = repository.products
    /**
     * The payment channel starts as ViewModeOne and is changed only through updatePayChannel.
     */
    private val mutableMode = MutableLiveData<ViewMode>(ViewMode.ViewModeOne)
    val mode: LiveData<ViewMode> = mutableMode

    /**
     * PayCoroutine sets this to false after repository.pay returns.
     */
    val mutablePaying = MutableLiveData<Boolean>()
    val paying: LiveData<Boolean> = mutablePaying

    val mutablePayEvent = MutableLiveData<SingleEvent<Unit>>()
    val payEvent: LiveData<SingleEvent<Unit>> = mutablePayEvent

    /**
     * The member page's buttons (its binding) emit these: nearbyEvent opens the product sheet for
     * one who is no member, chatEvent the visitors of a member; nearbyOn is the membership.
     */
    @JvmField val nearbyEvent = MutableLiveData<SingleEvent<Unit>>()
    @JvmField val chatEvent = MutableLiveData<SingleEvent<Unit>>()
    @JvmField val nearbyOn: LiveData<Boolean> = isMember

    init {
        // Seeds state synchronously, so the account is set before either coroutine below starts
        // its work.
        val account = AccountRepository.requirePrimaryAccount()
        repository.mutableState.value = AccountBo(
            accountId = account.accountID,
            nickName = account.nickName,
            userName = account.userName,
            profile = Http.GSON.fromJson(account.profile, ProfileTypeToken().type),
            gender = account.gender.toInt(), qrCode = account.qrcode,
            birthday = account.birthday,
            // An empty cover means the account has none
            cover = account.cover.run {
                if (isEmpty()) return@run null
                // A non-empty cover string is parsed as JSON into MediaBo<ImageBo>, the same shape
                // used for the profile.
                return@run Http.GSON.fromJson(this, AvatarTypeToken().type)
            }, introduction = account.introduction,
            address = account.address,
            token = account.token
        )
        // Products and location run in separate coroutines, so a slow location fix does not delay
        // products; viewModelScope cancels both when the model is cleared.
        viewModelScope.launch { repository.initProduct() }
        viewModelScope.launch {
            val latLng = App.instance.getAmapLocation()
            // The location is stored and the member query is sent even without a fix, in which
            // case both coordinates are null.
            repository.location = latLng
            repository.initMemberMessage(latLng?.longitude, latLng?.latitude)
            // The contact list request needs real coordinates, so it is skipped when there is no
            // fix; its string response is not used here.
            latLng ?: return@launch
            val request = ContactListRequest(latLng.longitude, latLng.latitude)
            Http.postForString(request)
        }
        // Links this model to PushManager; onCleared removes the link so a cleared model is not
        // kept.
        PushManager.chatModel = this
    }

    fun updatePayChannel(payChannel: ViewMode) {
        // Returns early on the same channel, so observers of mode do not get a repeated value.
        if (payChannel == mutableMode.value) return
        mutableMode.value = payChannel
    }

    override fun onCleared() {
        PushManager.chatModel = null
        super.onCleared()
    }

}
