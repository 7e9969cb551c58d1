/*
 * Turns a loaded page of accounts into list rows keyed by account id, always discarding the
 * previous rows first. Its repository is a BlockCommentQueryFactory built by RepositoryLazy with
 * no cache key, and init starts the first load.
 */
package contact

import account.store.AccountRepository
import androidx.lifecycle.RepositoryLazy
import app.data.factory.ReflectiveRepositoryFactory
import app.model.AccountSimpleBo
import app.util2.Logger2
import com.solranor.imgs.R

class BlockCommentViewModel() : BaseContactViewModel() {
    private val logger = Logger2("BlockCommentViewModel")
    override val followRepository: BaseContactRepository by RepositoryLazy(
        BlockCommentQueryFactory::class, this, null, false, ReflectiveRepositoryFactory)

    init {
        initLoad()
    }
    override fun updateAccounts(accounts: List<AccountSimpleBo>) {
        itemsById.clear()
        accounts.forEach {
            // The primary account's row gets no button options; when there is no primary account,
            // no id matches and every row takes the else branch.
            itemsById[it.accountId] = if (it.accountId == AccountRepository.getPrimaryAccount()?.accountID) {
                AccountHolderItem.fromAccount(it, true)
            }
            else {
                // Bit 0x100 of relationship picks the button: 0x104 gives Delete and selected,
                // while 0x004 or a null relationship gives Add and unselected.
                val delete = (it.relationship ?: 0) and 0x100 > 0
                AccountHolderItem.fromAccount(it, true,
                    buttonLabelRes = if (delete) R.string.humuus_delete else R.string.humuus_add,
                    buttonSelected = delete
                )
            }
        }
    }
}
