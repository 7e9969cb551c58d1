/*
 * Holds the state of a contact list page. The repository's paged state flows through an
 * ObserverDispatcher into mediatorResult, which is exposed as result. itemsById is the ordered map
 * of list items; button clicks rewrite an entry in it and republish the page. initLoad must run
 * before any data appears: it attaches the repository source and then starts selectAll. Taps on an
 * account emit either the target account id or a self event, depending on whether the item is the
 * primary account.
 */
package contact

import account.store.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.chat.ObserverDispatcher
import app.model.AccountSimpleBo
import app.model.PageResult
import app.util2.valuesToList
import com.solranor.humuus.componet.BaseHolderItem
import kotlinx.coroutines.launch

abstract class BaseContactViewModel :
    PermissionViewModel(),

    ContactRecommendContract {

    val mediatorResult = MediatorLiveData<PageResult<Any>>()

    override val result: LiveData<PageResult<Any>> = mediatorResult

    @JvmField
    val itemsById = LinkedHashMap<Any, Any>()

    abstract val followRepository: BaseContactRepository

    val selfEvent = MutableLiveData<SingleEvent<Unit>>()

    override val resultEvent: LiveData<SingleEvent<Unit>>
        get() = selfEvent

    val targetIdEvent = MutableLiveData<SingleEvent<Long>>()

    override val followEvent: LiveData<SingleEvent<Long>>
        get() = targetIdEvent

    abstract fun updateAccounts(accounts: List<AccountSimpleBo>)

    /** updateAccounts under the name the list observer (app.chat.ObserverDispatcher) calls. */
    fun addItems(accounts: List<AccountSimpleBo>) = updateAccounts(accounts)

    override fun onButtonClick(item: AccountHolderItem) {
        // The item is marked pending and stored under its account id, so the republished page
        // shows the pending state before the repository call finishes. An existing id is replaced
        // in place, which keeps its position.
        itemsById[item.toAccountSimple().accountId] = item.copy(buttonPending = true)
        // If no page has been published yet, result.value is null and nothing is republished.
        mediatorResult.value = result.value?.replaceItems(valuesToList(itemsById))
        viewModelScope.launch {
            // A selected button means the relationship already exists, so the click removes it; an
            // unselected button adds it.
            if (item.buttonSelected) {
                followRepository.removeRelationship(item.toAccountSimple())
            } else {
                followRepository.addRelationship(item.toAccountSimple())
            }
        }

    }

    override fun loadMore() {
        viewModelScope.launch {
            followRepository.refresh()
        }
    }

    /**
     * Only a Success page whose hasMore is true counts; any other state, or no value, gives false.
     */
    override fun hasMore(): Boolean = (mediatorResult.value as? PageResult.Success)?.hasMore == true

    open fun initLoad() {
        val dispatcherForResultLive = ObserverDispatcher(this, mediatorResult)
        // Each new paged state from the repository reaches mediatorResult through the dispatcher.
        mediatorResult.addSource(followRepository.pagedStateData, dispatcherForResultLive)

        viewModelScope.launch {
            followRepository.selectAll()
        }

    }

    override fun onItemClick(item: BaseHolderItem) {

    }

    override fun onItemToggled(item: BaseHolderItem, checked: Boolean) {
    }

    override fun onItemSelected(item: AccountHolderItem) {
        // When there is no primary account, the id is compared against null, so every item emits
        // targetIdEvent.
        if (item.toAccountSimple().accountId != AccountRepository.getPrimaryAccount()?.accountID) {

            targetIdEvent.value = SingleEvent(item.toAccountSimple().accountId)
        } else {
            selfEvent.value = SingleEvent(Unit)
        }
    }


}
