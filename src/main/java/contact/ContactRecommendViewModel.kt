/*
 * Backs a contact recommendation list by passing paging and clicks on to a delegate built from the
 * scene and title. Loading starts in init, so a page is requested as soon as the model exists.
 * Selecting a row emits one of two events: one for the user's own account, or one carrying the
 * row's account id.
 */
package contact

import account.store.AccountRepository
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.RecommendApi
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.model.PageResult
import com.solranor.humuus.componet.BaseHolderItem
import kotlinx.coroutines.launch

class ContactRecommendViewModel(
    scene: RecommendApi,
    @StringRes titleResId: Int,
    recommendOnly: Boolean
) : PermissionViewModel(), ContactRecommendContract {

    /**
     * Upload state is mapped only when recommendOnly is false.
     */
    val delegate = DefaultContactViewModelDelegate(
        this,
        scene,
        titleResId = titleResId,
        mapUploadState = !recommendOnly
    )

    override val result: LiveData<PageResult<Any>> = delegate.displayData

    override val resultEvent = MutableLiveData<SingleEvent<Unit>>()

    override val followEvent = MutableLiveData<SingleEvent<Long>>()

    init {
        delegate.performLoadMore()
    }

    override fun loadMore() {
        delegate.performLoadMore()
    }

    /**
     * False when the current value is null or is anything other than PageResult.Success.
     */
    override fun hasMore(): Boolean = (delegate.displayData.value as? PageResult.Success)?.hasMore == true

    override fun onImageButtonClick(item: AccountHolderItem) {
        val delegate = delegate
        // Runs in the delegate's view model scope, so the removal is cancelled if that model is
        // cleared.
        delegate.permissionViewModel.viewModelScope.launch {
            delegate.recommendSource.removeAccount(item.accountId)
        }
    }

    override fun onButtonClick(item: AccountHolderItem) {
        delegate.onButtonClick(item)
    }

    /**
     * Any item click starts the address book upload, whatever the item is.
     */
    override fun onItemClick(item: BaseHolderItem) {
        delegate.uploadAddressBook()
    }

    override fun onItemToggled(item: BaseHolderItem, checked: Boolean) {
    }

    override fun onItemSelected(item: AccountHolderItem) {
        val id = item.toAccountSimple().accountId
        val primaryId = AccountRepository.getPrimaryAccount()?.accountID
        // If there is no primary account, the id is null, so every selection goes to followEvent.
        if (primaryId != null && id == primaryId) {
            resultEvent.value = SingleEvent(Unit)
        } else {
            followEvent.value = SingleEvent(item.toAccountSimple().accountId)
        }
    }

}
