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

    val delegate = DefaultContactViewModelDelegate(
        this,
        scene,
        titleResId = titleResId,
        recommendOnly = recommendOnly
    )

    override val result: LiveData<PageResult<Any>> = delegate.items

    override val resultEvent = MutableLiveData<SingleEvent<Unit>>()

    override val followEvent = MutableLiveData<SingleEvent<Long>>()

    init {
        // The first page starts loading when the view model is created, before any view calls
        // loadMore.
        delegate.loadMore()
    }

    override fun loadMore() {
        delegate.loadMore()
    }

    override fun onImageButtonClick(item: AccountHolderItem) {
        val delegate = delegate
        // Runs in the delegate's view model scope, so the removal request ends when that scope is
        // cancelled.
        delegate.viewModel.viewModelScope.launch {
            delegate.sceneRepository.removeAccount(item.accountId)
        }
    }

    override fun onButtonClick(item: AccountHolderItem) {
        delegate.onButtonClick(item)
    }

    override fun onRetry(item: BaseHolderItem) {
        // Retry on the entry row tries the address book upload again. It does not reload the page.
        delegate.uploadAddressBook()
    }

    override fun onItemSelected(item: AccountHolderItem) {
        val id = item.toAccountSimple().accountId
        val primaryId = AccountRepository.getPrimaryAccount()?.accountID
        // A null primary account never matches, so the tap always goes to followEvent.
        if (primaryId != null && id == primaryId) {
            resultEvent.value = SingleEvent(Unit)
        } else {
            followEvent.value = SingleEvent(item.toAccountSimple().accountId)
        }
    }

}
