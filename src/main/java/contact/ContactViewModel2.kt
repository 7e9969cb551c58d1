/*
 * Builds the list of accounts being followed. The repository comes from RepositoryLazy, and the
 * displayed data comes from a delegate view model that shares followRepository and itemsById.
 * updateAccounts rebuilds itemsById as a header text item followed by one item per account. Each
 * item's button label, selection and icon are derived from relationship bit flags. The init block
 * calls initLoad once all properties are set.
 */
package contact

import account.store.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.RepositoryLazy
import app.data.factory.ReflectiveRepositoryFactory
import app.model.AccountSimpleBo
import app.model.PageResult
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.TextHolderItem
import com.solranor.imgs.R

class ContactViewModel2 : FollowingViewModel() {
    private val repository by RepositoryLazy(SimpleContactRepository::class, this, null, false, ReflectiveRepositoryFactory)

    private val innerViewModel by lazy {
        FollowingRecommendViewModelDelegate(this, followRepository, itemsById)
    }
    /**
     * This line runs during construction, which forces the lazy delegate here. result therefore
     * reads the delegate's displayData rather than mediatorResult.
     */
    private val itemsLiveData2 = viewModel.displayData

    override val result: LiveData<PageResult<Any>>
        get() = itemsLiveData2

    override val notifier: BaseFollowRepository
        get() = followRepository

    override val viewModel: FollowingRecommendViewModelDelegate
        get() = innerViewModel

    override val followRepository: SimpleContactRepository
        get() = repository

    override fun onItemClick(item: BaseHolderItem) {
        // Any item click reloads the delegate, whichever item was tapped.
        viewModel.reload()
    }

    override fun updateAccounts(accounts: List<AccountSimpleBo>) {
        // Clearing first drops accounts missing from the new list. Re-adding the header right
        // after keeps it first in the LinkedHashMap.
        itemsById.clear()
        itemsById[R.string.humuus_following] = TextHolderItem(R.string.humuus_following)
        for (account in accounts) {
            val item = if (account.accountId != AccountRepository.getPrimaryAccount()?.accountID) {
                val relationship = account.relationship ?: 0
                // For example, relationship 1026 (0x402) sets both bits, and the label becomes
                // humuus_applying because the request check comes first. A null relationship
                // counts as 0, which gives humuus_follow and an unselected button.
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
                val buttonSelected = isFollowing || isFollowRequested
                // The more icon appears only for followed accounts; 0 means no image.
                val showFlag = isFollowing

                AccountHolderItem.fromAccount(
                    account,
                    itemClickable = true,
                    buttonLabelRes = buttonResId,
                    buttonSelected = buttonSelected,
                    imageButtonSrcRes = if (showFlag) R.drawable.humuus_icon_contact_list_more else 0
                )
            } else {
                // The primary account's own row gets no button label or selection.
                AccountHolderItem.fromAccount(
                    account,
                    itemClickable = true,
                )
            }

            itemsById[account.accountId] = item
        }
    }

    init {
        initLoad()
    }
}
