/*
 * Drives a search screen over a follower repository, turning each account into a row whose button
 * shows its follow state. A click marks the row pending, republishes the search results and asks
 * the repository to follow or unfollow in a coroutine.
 */
package contact

import androidx.lifecycle.viewModelScope
import account.store.AccountRepository
import app.model.AccountSimpleBo
import app.util2.valuesToList
import com.solranor.imgs.R
import kotlin.reflect.KClass
import kotlinx.coroutines.launch

class SearchFollowerViewModel2(val accountId: Long): BaseSearchContactViewModel<FollowerRepository>() {

    private val repository3 = repository

    override fun onButtonClick(item: AccountHolderItem) {
        // Marks the row pending before the request, so the button changes state at once.
        items[item.accountID] = item.copy(buttonPending = true)
        searchResults.value = searchResultsLive.value?.replaceItems(items.valuesToList())

        viewModelScope.launch {
            // Sends the opposite of the current button state: a selected button unfollows, an
            // unselected one follows.
            repository3.follow(item.toAccountSimple(), !item.buttonSelected)
        }
    }

    override fun createItem(account: AccountSimpleBo, isHeader: Boolean): AccountHolderItem {
        val relationship = account.relationship ?: 0
        // bit 2: followed, bit 0x400: follow request pending
        val followed = (relationship and 2) > 0
        val applying = (relationship and 0x400) > 0
        // Both bits can be set; for relationship 0x402 the row is selected and applying wins the
        // label because it is checked first.
        val selected = followed || applying
        val text = when {
            applying -> R.string.humuus_applying
            followed -> R.string.humuus_followed
            else -> R.string.humuus_follow
        }

        // The signed-in account's own row is built with no follow button state or label.
        return if (account.accountId == AccountRepository.getPrimaryAccount()?.accountID) {
            AccountHolderItem.fromAccount(account)
        } else {
            AccountHolderItem.fromAccount(
                account,
                buttonSelected = selected,
                buttonLabelRes = text
            )
        }
    }

    override fun getRepositoryClass(): KClass<out FollowerRepository> {
        return FollowerRepository::class
    }

    override val searchKeyId: Long?
        get() = accountId

}
