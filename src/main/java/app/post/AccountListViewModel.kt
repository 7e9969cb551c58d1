/*
 * Exposes a paged list of account items from a repository and handles item clicks, selection and
 * follow buttons. initialize() must run first: it attaches the repository's followingView to the
 * accounts mediator and loads only when followList is empty. loadMore() and that first load share
 * the isLoadingMore flag, so a request made while another coroutine is suspended in loadAccounts
 * returns at once. A follow press marks the matching row pending, awaits repository.follow, then
 * clears the mark on whatever list is current by then.
 */
package app.post

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.ObserverDispatcher
import app.base.ui.PagedItemSource
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import contact.AccountHolderItem
import contact.ContactActionListener
import app.model.PageResult
import kotlinx.coroutines.launch

abstract class AccountListViewModel : PermissionViewModel(), PagedItemSource<AccountHolderItem>,
    ContactActionListener {

    val accounts = MediatorLiveData<PageResult<AccountHolderItem>>()
    override val result: LiveData<PageResult<AccountHolderItem>>
        get() = accounts
    private val cursorEvent = MutableLiveData<SingleEvent<Long>>()
    val cursor: LiveData<SingleEvent<Long>> = cursorEvent

    /**
     * Set around each loadAccounts call in viewModelScope, so a second request made while one is
     * suspended is dropped rather than queued.
     */
    private var isLoadingMore = false

    abstract val repository: BaseAccountRepository

    override fun loadMore() {
        viewModelScope.launch {
            if (isLoadingMore) {
                return@launch
            }
            isLoadingMore = true
            repository.loadAccounts()
            isLoadingMore = false
        }
    }

    /**
     * False whenever the current value is null or is not a Success.
     */
    override fun hasMore(): Boolean = (accounts.value as? PageResult.Success)?.hasMore == true

    fun initialize() {
        accounts.addSource(repository.followingView, ObserverDispatcher(this))
        viewModelScope.launch {
            if (isLoadingMore) {
                return@launch
            }
            isLoadingMore = true
            if (repository.followList.isEmpty()) {
                // topic is reset only on this first-load path, never in loadMore.
                repository.topic = null
                repository.loadAccounts()
            }
            isLoadingMore = false
        }
    }

    override fun onItemClick(item: AccountHolderItem) {
        super<ContactActionListener>.onItemClick(item)
    }

    override fun onItemToggle(item: AccountHolderItem, isFollowing: Boolean) {
        super<ContactActionListener>.onItemToggle(item, isFollowing)
    }

    override fun onItemSelected(item: AccountHolderItem) {
        cursorEvent.value = SingleEvent(item.toAccountSimple().accountId)
    }

    override fun onButtonClick(item: AccountHolderItem) {
        val items = ArrayList((accounts.value ?: return).items)
        val index = items.indexOfFirst {
            it.toAccountSimple().accountId == item.toAccountSimple().accountId
        }
            .takeIf {
                it >= 0
            } ?: return
        // Rows are matched by accountId, so a rebuilt list still finds the pressed row.
        items[index] = items[index].copy(buttonPending = true)
        accounts.value = accounts.value?.replaceItems(ArrayList(items))
        viewModelScope.launch {
            repository.follow(item.toAccountSimple().accountId)
            // Re-reads accounts after the suspension because the list may have been replaced
            // meanwhile; if the row is gone, nothing is cleared.
            val items2 = ArrayList((accounts.value ?: return@launch).items)
            val index2 = items2.indexOfFirst {
                it.toAccountSimple().accountId == item.toAccountSimple().accountId
            }
                .takeIf {
                    it >= 0
                } ?: return@launch
            items2[index2] = items2[index2].copy(buttonPending = false)
            accounts.value = accounts.value?.replaceItems(items2)
        }
    }
}
