/*
 * Shows accounts as clickable rows whose button adds or deletes a restriction, as told by the
 * relationship bits. The repository comes from RepositoryLazy over DefaultPageSourceFactory, and
 * updateAccounts rebuilds itemsById from each account list it is given. Loading starts on
 * construction.
 */
package contact

import account.store.AccountRepository
import androidx.lifecycle.RepositoryLazy
import app.data.factory.ReflectiveRepositoryFactory
import app.model.AccountSimpleBo
import app.util2.Logger2
import com.solranor.imgs.R

class RestrictFriendViewModel : BaseContactViewModel() {
    private val viewModel by RepositoryLazy(
        DefaultPageSourceFactory::class, this, null, false, ReflectiveRepositoryFactory
    )
    private val logger = Logger2("RestrictFriendViewModel")

    override val followRepository: BaseContactRepository
        get() = viewModel

    /**
     * itemsById is cleared first, so accounts missing from the new list vanish. A repeated
     * accountId keeps only its last entry.
     */
    override fun updateAccounts(accounts: List<AccountSimpleBo>) {
        itemsById.clear()
        accounts.forEach { account ->
            itemsById[account.accountId] = if (account.accountId == AccountRepository.getPrimaryAccount()?.accountID) {
                // The primary account's own row gets no button.
                AccountHolderItem.fromAccount(account, itemClickable = true)
            } else {
                // Relationship bit 0x80 decides between a delete and an add button.
                AccountHolderItem.fromAccount(
                    account, itemClickable = true,
                    buttonLabelRes = if ((account.relationship ?: 0).and(0x80) > 0) {
                        // For example, relationship 0x81 gives 0x81 and 0x80 = 0x80, so the row
                        // shows delete, selected. A null or 0x01 relationship gives 0, so it shows
                        // add, unselected.
                        R.string.humuus_delete
                    } else {
                        R.string.humuus_add
                    },
                    buttonSelected = (account.relationship ?: 0).and(0x80) > 0
                )
            }
        }
    }

    init {
        // Init blocks run in declaration order, so this runs after viewModel and logger have been
        // set up.
        initLoad()
    }
}
