/*
 * Builds and drives the follower list: updateAccounts rebuilds the shared itemsById map, and the
 * ContactRecommendViewModelDelegate2 instance publishes it as state. Follow taps put a pending
 * copy into the map, publish it, and then launch the repository follow call. Delete-button taps
 * record selectedItem and fire deleteEvent, while other buttons go to the delegate. The order of
 * property declarations matters, because the delegate is built during construction.
 */
package contact

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import account.store.AccountRepository
import app.base.ui.SingleEvent
import app.data.factory.ReflectiveRepositoryFactory
import app.model.AccountSimpleBo
import app.model.PageResult
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.TextHolderItem
import com.solranor.imgs.R
import kotlinx.coroutines.launch

public class FollowerViewModel: BaseContactViewModel() {
    private val repositoryLazy: Lazy<FollowerRepository> =
        RepositoryLazy(FollowerRepository::class, this, null, false, ReflectiveRepositoryFactory)

    private val actionViewModelLazy = lazy{
        ContactRecommendViewModelDelegate2(this,
            followRepository, itemsById)
    }
    internal val actionViewModel: ContactRecommendViewModelDelegate2
        get() = actionViewModelLazy.value

    /**
     * Reading actionViewModel here builds the delegate during construction, and the delegate reads
     * followRepository, so repositoryLazy has to stay declared above this line.
     */
    val state: LiveData<PageResult<Any>> = actionViewModel.displayData

    var selectedItem: AccountHolderItem? = null
    val deleteEvent = MutableLiveData<SingleEvent<Unit>>()

    init {
        initLoad()
    }

    override val followRepository: FollowerRepository
        get() = repositoryLazy.value

    override val result: LiveData<PageResult<Any>>
        get() = state

    override fun loadMore() {
        actionViewModel.performLoadMore()
    }

    override fun updateAccounts(accounts: List<AccountSimpleBo>) {
        itemsById.clear()
        // The header row is keyed by its string resource id in the same map that holds account
        // ids, and it is put in before the accounts.
        itemsById[R.string.humuus_followers] = TextHolderItem(R.string.humuus_followers)
        accounts.forEach {
            itemsById[it.accountId] = if (it.accountId !=
                    AccountRepository.getPrimaryAccount()?.accountID) {
                // relationship bit 0x2: followed, bit 0x400: follow request pending
                val isFollowing = (it.relationship
                    ?: 0) and 2 > 0
                val isApplying = (it.relationship
                    ?: 0) and 0x400 > 0
                val textButtonText = when {
                    isApplying -> R.string.humuus_applying
                    isFollowing  -> R.string.humuus_followed
                    else -> R.string.humuus_follow
                }
                // Selection covers both states, so relationship 0x400 alone gives the applying
                // label with the button shown as selected.
                val isFollowed = (isFollowing || isApplying)
                // This is false only when both bits are set, for example relationship 0x402, which
                // gives buttonLabel 0, while relationship 2 or 0 gives the delete label.
                val isNotFollower = !(isFollowing && isApplying)
                val buttonLabel = if(isNotFollower) R.string.humuus_delete else 0
                AccountHolderItem.fromAccount(it,
                    itemClickable = true,
                    textButtonLabelRes = textButtonText,
                    textButtonSelected = isFollowed,
                    buttonLabelRes = buttonLabel,
                    buttonSelected = true)
            }else {
                // The primary account's own row gets no follow or delete button arguments.
                AccountHolderItem.fromAccount(it, itemClickable = true)
            }

        }
    }

    override fun onItemClick(item: AccountHolderItem) {
        // The pending copy with the ellipsis label replaces the row before the network call, so
        // the row shows that work is in progress.
        itemsById[item.toAccountSimple().accountId] =
                item.copy(textButtonLabelRes = R.string.humuus_no_trans_ellipses_mn_rcn,
                    textButtonPending = true)
        actionViewModel.publishItems()
        viewModelScope.launch {
            // The negation of the current selection is passed, so a row already following or
            // applying requests false and an unselected row requests true.
            followRepository.follow(item.toAccountSimple(),
                !item.textButtonSelected)
        }
    }

    override fun onButtonClick(item: AccountHolderItem) {
        // This is stored before branching, so whoever handles deleteEvent can read which row was
        // tapped.
        selectedItem = item
        if(item.buttonLabelRes == R.string.humuus_delete) {
            deleteEvent.value = SingleEvent(Unit)
        }else {
            actionViewModel.onButtonClick(item)
        }

    }

    /**
     * This overload takes non-account rows such as the header, and it only triggers a reload.
     */
    override fun onItemClick(item: BaseHolderItem) {
        actionViewModel.reload()
    }
}
