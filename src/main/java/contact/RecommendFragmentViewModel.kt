/*
 * Builds the recommendation screen's rows from account lists, with a lazily created repository as
 * its follow source. Loading begins in init. Each update rebuilds the id-to-row map. Other
 * accounts get an add or delete button from a relationship bit, and the primary account gets a
 * plain clickable row.
 */
package contact

import account.store.AccountRepository
import androidx.lifecycle.RepositoryLazy
import app.data.factory.ReflectiveRepositoryFactory
import app.model.AccountSimpleBo
import com.solranor.imgs.R

class RecommendFragmentViewModel : BaseContactViewModel() {

    /**
     * Created on first access through the reflective factory; the getter below returns it as
     * followRepository.
     */
    private val viewModel by RepositoryLazy(
        MutePostQueryFactory::class,
        this,
        null,
        false,
        ReflectiveRepositoryFactory
    )

    override val followRepository: BaseContactRepository
        get() = viewModel

    init {
        initLoad()
    }

    override fun updateAccounts(accounts: List<AccountSimpleBo>) {
        // Clearing first drops rows for accounts missing from the new list. If an id appears
        // twice, the last account wins.
        itemsById.clear()
        accounts.forEach { account ->
            val accountId = account.accountId
            itemsById[accountId] = if (accountId != AccountRepository.getPrimaryAccount()?.accountID) {
                val relationship = account.relationship?:0
                // Bit 0x4 set (e.g. relationship 5 or 6) selects the delete label and mark icon. A
                // null relationship counts as 0, so it shows add.
                val pendingFollow = relationship and 0x4 > 0
                val labelRes = if (pendingFollow) R.string.humuus_delete else R.string.humuus_add
                val markIcon =
                    if (pendingFollow) R.drawable.humuus_icon_close_friend_mark else 0
                AccountHolderItem.fromAccount(
                    account,
                    itemClickable = true,
                    buttonLabelRes = labelRes,
                    buttonSelected = pendingFollow,
                    markIconRes = markIcon
                )
            } else {
                AccountHolderItem.fromAccount(
                    account,
                    itemClickable = true,
                )
            }
        }
    }

}
