/*
 * Lists the accounts tied to a given account with follow buttons, below a header row. Its
 * SimpleContactRepository is cached per account id, and a FollowingRecommendViewModelDelegate
 * built over that repository and itemsById is exposed as viewModel. init loads, and updateAccounts
 * always rebuilds the rows, with the header first.
 */
package contact

import account.store.AccountRepository
import androidx.lifecycle.RepositoryLazy
import app.data.factory.ConstructorRepositoryFactory
import app.model.AccountSimpleBo
import com.solranor.humuus.componet.TextHolderItem
import com.solranor.imgs.R

class SomeoneFriendViewModel(
    val accountId:Long) :
    FollowingViewModel() {
    /**
     * The key is the account id as text, so every view model for account 12 shares the repository
     * cached under "12".
     */
    override val followRepository: SimpleContactRepository by RepositoryLazy(
        SimpleContactRepository::class, this, accountId.toString(), false,
        ConstructorRepositoryFactory { SimpleContactRepository(accountId) })

    override val viewModel: FollowingRecommendViewModelDelegate by lazy {
        FollowingRecommendViewModelDelegate(this,
            followRepository, itemsById, recommendOnly = false)
    }

    init {
        initLoad()
    }

    override fun updateAccounts(accounts: List<AccountSimpleBo>) {
        itemsById.clear()
        // The header's Int key can never equal an account's Long key, so it is never overwritten
        // by an account row.
        itemsById[R.string.humuus_someone_following] =
            TextHolderItem(R.string.humuus_someone_following)
        accounts.forEach {
            itemsById[it.accountId] = if (it.accountId == AccountRepository.getPrimaryAccount()?.accountID) {
                AccountHolderItem.fromAccount(it, true)
            }
            else {
                val followed = (it.relationship ?: 0) and 2 > 0
                val following = (it.relationship ?: 0) and 0x400 > 0
                AccountHolderItem.fromAccount(it, true,
                    buttonLabelRes = when {
                        following -> R.string.humuus_applying
                        followed -> R.string.humuus_followed
                        else -> R.string.humuus_follow
                    },
                    buttonSelected = followed || following
                )
            }
        }
    }

    /**
     * The same repository object as followRepository is handed out as the notifier.
     */
    override val notifier: BaseFollowRepository
        get() = followRepository
}
