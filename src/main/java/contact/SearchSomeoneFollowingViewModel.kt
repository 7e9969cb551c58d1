/*
 * Search view model over one account's following list, with searchKeyId supplying that account's
 * id. createItem turns each result into an item whose button reflects relationship bits. A button
 * click marks the item pending, republishes the search results and then sends a follow or unfollow
 * request through the repository.
 */
package contact

import account.store.AccountRepository
import androidx.lifecycle.viewModelScope
import app.model.AccountSimpleBo
import app.util2.valuesToList
import com.solranor.imgs.R
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

class SearchSomeoneFollowingViewModel(val accountId: Long) : BaseSearchContactViewModel<SimpleContactRepository>() {

    /**
     * The buttonSelected argument is ignored; selection is derived from the account's relationship
     * bits instead.
     */
    override fun createItem(account: AccountSimpleBo, buttonSelected: Boolean): AccountHolderItem {

            val item = if (account.accountId != AccountRepository.getPrimaryAccount()?.accountID) {
                val relationship = account.relationship ?: 0
                val isFollowing = relationship and 2 > 0
                val isFollowRequested =
                    relationship and 0x400 > 0
                val buttonResId = if (isFollowRequested) {
                    R.string.humuus_applying
                } else if (isFollowing) {
                    R.string.humuus_followed
                } else {
                    R.string.humuus_follow
                }
                val buttonSelected2 = isFollowing || isFollowRequested

                AccountHolderItem.fromAccount(
                    account,
                    buttonLabelRes = buttonResId,
                    buttonSelected = buttonSelected2,
                )
            } else {
                AccountHolderItem.fromAccount(
                    account,
                )
            }

            return item

    }

    /**
     * getRepositoryClass names SimpleContactRepository, the type of this property.
     */
    private val followingRepository: SimpleContactRepository = createRepository()

    override fun onButtonClick(item: AccountHolderItem) {

        items[item.accountId] = item.copy(buttonPending = true)
        // If there are no search results yet, the value is null and nothing is republished.
        searchResults.value = searchResultsLive.value?.replaceItems(valuesToList(items))
        viewModelScope.launch {
            // A selected button unfollows and an unselected one follows; the returned following
            // value is not used here.
            followingRepository.follow(item.toAccountSimple(), !item.buttonSelected)
        }

    }

    override fun getRepositoryClass(): KClass<SimpleContactRepository> = SimpleContactRepository::class

    override val searchKeyId: Long?
        get() = this.accountId

}
