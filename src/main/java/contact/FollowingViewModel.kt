package contact

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ActionFlag
import app.api2.EmailRequest
import app.api2.MixedAccountRequest
import app.api2.RelationRequest
import app.api2.SessionMutationRequest
import app.base.ui.SingleEvent
import kotlinx.coroutines.launch

/**
 * Base of the following lists. The follow button goes through [viewModel]; the "more" image button
 * opens the sheet (sheetEvent) whose two switches, posts muted (visible, bit 0x20) and post
 * notifications (enabled, bit 0x8), act on the account of that row through [notifier].
 */
abstract class FollowingViewModel : BaseContactViewModel(), ToggleStore {

    abstract override val followRepository: BaseFollowRepository

    abstract val notifier: BaseFollowRepository

    abstract val viewModel: FollowingRecommendViewModelDelegate

    /** The row whose sheet is open; app.account.SwitchingObserver keeps it in step with the list. */
    @JvmField
    var selectedItem: AccountHolderItem? = null

    private val visibleState = MutableLiveData<Boolean>()
    private val enabledState = MutableLiveData<Boolean>()
    override val visible: LiveData<Boolean> = visibleState
    override val enabled: LiveData<Boolean> = enabledState

    private val sheetEventData = MutableLiveData<SingleEvent<Unit>>()
    val sheetEvent: LiveData<SingleEvent<Unit>> = sheetEventData

    override fun onButtonClick(item: AccountHolderItem) {
        viewModel.onButtonClick(item)
    }

    override fun loadMore() {
        viewModel.performLoadMore()
    }

    override fun onImageButtonClick(item: AccountHolderItem) {
        updateSelectedItem(item)
        sheetEventData.value = SingleEvent(Unit)
    }

    fun updateSelectedItem(item: AccountHolderItem) {
        selectedItem = item
        visibleState.value = ((item.relationship ?: 0) and 0x20) > 0
        enabledState.value = ((item.relationship ?: 0) and 0x8) > 0
    }

    override fun setEnabled(enable: Boolean) {
        val account = selectedItem?.toAccountSimple() ?: return
        viewModelScope.launch {
            if (enable) {
                notifier.addRelationship(account, SessionMutationRequest(account.accountId, 4), ActionFlag.FlagEight)
            } else {
                notifier.removeRelationship(account, MixedAccountRequest(account.accountId, 8), ActionFlag.FlagEight)
            }
        }
    }

    override fun setVisible(visible: Boolean) {
        val account = selectedItem?.toAccountSimple() ?: return
        viewModelScope.launch {
            if (visible) {
                notifier.addRelationship(account, RelationRequest(account.accountId), ActionFlag.FlagThirtyTwo)
            } else {
                notifier.removeRelationship(account, EmailRequest(account.accountId, 10, null), ActionFlag.FlagThirtyTwo)
            }
        }
    }
}
