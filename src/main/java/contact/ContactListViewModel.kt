/*
 * Drives a paged account list backed by a RecommendLoadCoroutine for the given account, starting
 * the first load at construction. Taps on a row become one-shot events: a tap on the primary
 * account's own row goes to resultEvent, and any other row sends its account id to followEvent.
 * Button taps go to the coroutine, and image-button taps drop the account from its
 * recommendRepository and republish that state.
 */
package contact

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.model.PageResult
import com.solranor.humuus.componet.BaseHolderItem
import account.store.AccountRepository

class ContactListViewModel(
    accountId:Long
) : PermissionViewModel(),ContactRecommendContract {
    private val repository = RecommendLoadCoroutine(accountId, this)
    override val result: LiveData<PageResult<Any>> = repository.displayData
    private val actionLiveData = MutableLiveData<SingleEvent<Unit>>()
    private val accountLiveData = MutableLiveData<SingleEvent<Long>>()

    init {
        repository.performLoadMore()
    }

    override fun onItemToggled(item: BaseHolderItem, checked: Boolean) {
    }

    /**
     * False while the result is empty, loading or failed; it is true only when a Success page has
     * hasMore set.
     */
    override fun hasMore(): Boolean = (result.value as? PageResult.Success)?.hasMore == true

    override fun onItemSelected(item: AccountHolderItem) {
        // A missing primary account compares as null, so every tap then emits the account id.
        if (item.toAccountSimple().accountId == AccountRepository.getPrimaryAccount()?.accountID) {
            actionLiveData.value = SingleEvent(Unit)
        }
        else {
            accountLiveData.value = SingleEvent(item.toAccountSimple().accountId)
        }
    }

    override val followEvent: LiveData<SingleEvent<Long>>
        get() = accountLiveData

    override val resultEvent: LiveData<SingleEvent<Unit>>
        get() = actionLiveData

    override fun onButtonClick(item: AccountHolderItem) {
        repository.onButtonClick(item)
    }

    override fun loadMore() {
        // The same call as the first load; the delegate pages on from what it has.
        repository.performLoadMore()
    }

    /**
     * remove matches by equals, so a row is dropped only if the object from toAccountSimple equals
     * the stored account.
     */
    override fun onImageButtonClick(item: AccountHolderItem) {

        repository.recommendRepository.let {
            val account = item.toAccountSimple()
            it.accounts.remove(account)
            it.publishState()
        }
    }
}
