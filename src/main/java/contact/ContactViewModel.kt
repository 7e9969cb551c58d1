/*
 * Rows for the follow requests sent to the signed-in account, loaded once on creation by initLoad
 * and again by refresh. updateAccounts turns each account into a row in itemsById. A click marks
 * its row pending in itemsById, republishes mediatorResult with the changed rows, then starts the
 * repository call in viewModelScope.
 */
package contact

import account.store.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.data.factory.ReflectiveRepositoryFactory
import app.model.AccountSimpleBo
import app.model.PageResult
import com.solranor.imgs.R
import kotlinx.coroutines.launch
import notification.NotificationRepository

/**
 * The follow requests sent to the signed-in account. The button accepts a request; the image
 * button declines it, which drops the row.
 */
class ContactViewModel : BaseContactViewModel() {

    /**
     * Both repositories are created lazily, and the follow request repository wraps this
     * notification repository.
     */
    private val notificationRepository by RepositoryLazy(
        NotificationRepository::class, this, null, false, ReflectiveRepositoryFactory
    )

    override val followRepository: FollowRequestRepository by lazy {
        FollowRequestRepository(notificationRepository)
    }

    val state: LiveData<PageResult<Any>>
        get() = mediatorResult

    init {
        initLoad()
    }

    override fun updateAccounts(accounts: List<AccountSimpleBo>) {
        // Cleared first, so accounts missing from the new list also lose their rows.
        itemsById.clear()
        accounts.forEach {
            // The signed-in account gets a plain clickable row with no buttons. Any other account
            // gets buttons by request state: an accepted request shows Accepted, selected, with
            // image resource 0 instead of the decline icon, while a pending one shows Accept and
            // the decline icon.
            itemsById[it.accountId] = if (it.accountId == AccountRepository.getPrimaryAccount()?.accountID) {
                AccountHolderItem.fromAccount(it, itemClickable = true)
            } else {
                AccountHolderItem.fromAccount(
                    it, itemClickable = true,
                    buttonLabelRes = if (it.acceptFollowRequest) R.string.humuus_accepted else R.string.humuus_accept,
                    buttonSelected = it.acceptFollowRequest,
                    imageButtonSrcRes = if (it.acceptFollowRequest) 0 else R.drawable.humuus_icon_account_delete
                )
            }
        }
    }

    fun refresh() {
        viewModelScope.launch {
            followRepository.selectAll(true)
        }
    }

    override fun onButtonClick(item: AccountHolderItem) {
        // An accepted request has nothing left to do.
        if (item.buttonSelected) return
        // If mediatorResult has no value yet, the map is updated but nothing is published.
        itemsById[item.accountID] = item.copy(buttonPending = true)
        mediatorResult.value = mediatorResult.value?.replaceItems(itemsById.values.toList())
        viewModelScope.launch {
            followRepository.acceptFollowRequest(item.toAccountSimple())
        }
    }

    override fun onImageButtonClick(item: AccountHolderItem) {
        itemsById[item.accountID] = item.copy(imageButtonPending = true)
        mediatorResult.value = mediatorResult.value?.replaceItems(itemsById.values.toList())
        viewModelScope.launch {
            followRepository.removeFollowRequest(item.toAccountSimple())
        }
    }
}
