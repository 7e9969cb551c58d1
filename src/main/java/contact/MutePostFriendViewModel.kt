/*
 * Turns a loaded page of accounts into list rows keyed by account id, always clearing earlier rows
 * first. Its repository is a MutePostFriendQueryFactory made by RepositoryLazy with no cache key,
 * and init starts loading.
 */
package contact

import account.store.AccountRepository
import androidx.lifecycle.RepositoryLazy
import app.data.factory.ReflectiveRepositoryFactory
import app.model.AccountSimpleBo
import app.util2.Logger2
import com.solranor.imgs.R

class MutePostFriendViewModel():BaseContactViewModel() {
    override val followRepository: BaseContactRepository by RepositoryLazy(
        MutePostFriendQueryFactory::class, this, null, false, ReflectiveRepositoryFactory)
    private val logger = Logger2("MutePostFriendViewModel")
    init {
        initLoad()
    }
    override fun updateAccounts(accounts: List<AccountSimpleBo>) {
        itemsById.clear()
        accounts.forEach {
            // The primary account gets a plain row; with no primary account, every row takes the
            // else branch.
            itemsById[it.accountId] = if (it.accountId == AccountRepository.getPrimaryAccount()?.accountID) {
                AccountHolderItem.fromAccount(it, true)
            }
            else {
                // Bit 0x20 of relationship picks the button: 0x21 gives Delete and selected, while
                // 0x01 or null gives Add and unselected.
                val delete = (it.relationship ?: 0) and 0x20 > 0
                AccountHolderItem.fromAccount(it, true,
                    buttonLabelRes = if (delete) R.string.humuus_delete else R.string.humuus_add,
                    buttonSelected = delete
                )
            }
        }
    }
}
