package contact

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.model.PageResult
import com.solranor.humuus.componet.HolderItem
import account.store.AccountRepository

/**
 * Contacts and recommendations for accountId come from one RecommendLoadCoroutine. Loading starts
 * as soon as the object is created.
 */
class ContactListViewModel(
    accountId:Long
) : PermissionViewModel(),ContactRecommendContract {
    private val repository = RecommendLoadCoroutine(accountId, this)
    override val contactsLiveData: LiveData<PageResult<Any>> = repository.result
    private val actionLiveData = MutableLiveData<SingleEvent<Unit>>()
    private val accountLiveData = MutableLiveData<SingleEvent<Long>>()

    init {
        repository.initLoad()
    }

    override fun onItemSwipe(item: HolderItem) {
    }

    override fun onItemSelected(item: AccountHolderItem) {
        // Selecting yourself emits a Unit result event. Any other account emits its id as a follow
        // event.
        if (item.toAccountSimple().accountId == AccountRepository.getPrimaryAccount()?.accountID) {
            actionLiveData.value = SingleEvent(Unit)
        }
        else {
            accountLiveData.value = SingleEvent(item.toAccountSimple().accountId)
        }
    }

    override fun getFollowEvent(): LiveData<SingleEvent<Long>> {
        return accountLiveData
    }

    override fun getResultEvent(): LiveData<SingleEvent<Unit>> {
        return actionLiveData
    }

    override fun onButtonClick(item: AccountHolderItem) {
        repository.onButtonClick(item)
    }

    override fun loadMore() {
        // This calls initLoad again rather than a separate paging call.
        repository.initLoad()
    }

    override fun onImageButtonClick(item: AccountHolderItem) {

        // Removes the account locally, then publishes so observers get the shortened list. No
        // request is sent.
        repository.recommendRepository.let {
            val account = item.toAccountSimple()
            it.accounts.remove(account)
            it.publishState()
        }
    }
}
