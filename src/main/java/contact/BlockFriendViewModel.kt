/*
 * Turns a loaded page of accounts into list rows keyed by account id, always clearing the old rows
 * first. Its repository is a BlockFriendQueryFactory made by RepositoryLazy without a cache key,
 * and init starts loading.
 */
package contact

import account.store.AccountRepository
import androidx.lifecycle.RepositoryLazy
import app.data.factory.ReflectiveRepositoryFactory
import app.model.AccountSimpleBo
import app.util2.Logger2
import com.solranor.imgs.R

class BlockFriendViewModel():BaseContactViewModel() {
    private val logger = Logger2("BlockFriendViewModel")
    override val followRepository: BaseContactRepository by RepositoryLazy(
        BlockFriendQueryFactory::class, this, null, false, ReflectiveRepositoryFactory)

    init {
        initLoad()
    }

    override fun updateAccounts(accounts: List<AccountSimpleBo>) {
        itemsById.clear()
        accounts.forEach {
            // The primary account gets a plain row; a null primary account matches nothing, so
            // every row goes to the else branch.
            itemsById[it.accountId] = if (it.accountId == AccountRepository.getPrimaryAccount()?.accountID) {
                AccountHolderItem.fromAccount(it, true)
            }
            else {
                // Only bit 1 of relationship counts: 3 gives Delete and selected, while 2 or null
                // gives Add and unselected.
                val deleted = (it.relationship ?: 0) and 1 > 0
                AccountHolderItem.fromAccount(it, true,
                    buttonLabelRes = if (deleted) R.string.humuus_delete else R.string.humuus_add,
                    buttonSelected = deleted
                )
            }
        }
    }
}
