/*
 * Maps account search hits to follower rows and handles their taps. createItem derives the follow
 * label and selection from the relationship bits and gives every other account a delete button.
 * Each tap puts a pending copy into items, republishes searchResults from searchResultsLive, and
 * then launches the matching FollowerRepository call. getRepositoryClass names the repository type
 * that the generic base works with.
 */
package contact

import androidx.lifecycle.viewModelScope
import account.store.AccountRepository
import app.model.AccountSimpleBo
import app.util2.valuesToList
import com.solranor.imgs.R
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

public class SearchFollowerViewModel: 
        BaseSearchContactViewModel<FollowerRepository>() {

    /**
     * This narrows the base repository so that deleteFollower and follow can be called.
     */
    private val followerRepository = repository as FollowerRepository

    override fun createItem(element: AccountSimpleBo, selectable: Boolean): AccountHolderItem {
        return if (element.accountId != AccountRepository.getPrimaryAccount()?.accountID) {
            // relationship bit 0x2: followed, bit 0x400: follow request pending
            val isFollowing = (element.relationship
                ?: 0) and 2 > 0
            val isApplying = (element.relationship
                    ?: 0) and 0x400 > 0
            val textButtonText = when {
                isApplying -> R.string.humuus_applying
                isFollowing -> R.string.humuus_followed
                else -> R.string.humuus_follow
            }
            val isFollowed = (isFollowing || isApplying)
            // Unlike the full list, search rows always get the delete label, whatever the
            // relationship bits are.
            AccountHolderItem.fromAccount(element,
                textButtonLabelRes = textButtonText,
                textButtonSelected = isFollowed,
                buttonLabelRes = R.string.humuus_delete,
                buttonSelected = true)
        }else {
            AccountHolderItem.fromAccount(element)
        }
    }

    override fun onButtonClick(item: AccountHolderItem) {
        items[item.accountID] = item.copy(buttonPending = true)
        // If searchResultsLive holds no value yet, the safe call makes searchResults null instead
        // of publishing the items.
        searchResults.value = searchResultsLive.value?.withItems(items.valuesToList())
        viewModelScope.launch {
            followerRepository.deleteFollower(item.toAccountSimple())
        }
    }

    override fun onItemClick(item: AccountHolderItem) {
        items[item.accountID] = item.copy(
            textButtonLabelRes =  R.string.humuus_no_trans_ellipses_mn_rcn,
            textButtonPending = true)
        searchResults.value = searchResultsLive.value?.withItems(items.valuesToList())
        viewModelScope.launch {
            // Passing the negated selection makes a selected row request false and an unselected
            // row request true.
            followerRepository.follow(item.toAccountSimple(),
                !item.textButtonSelected)
        }
    }

    override fun getRepositoryClass(): KClass<FollowerRepository> = FollowerRepository::class
}
