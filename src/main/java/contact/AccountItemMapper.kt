package contact

import account.store.AccountRepository
import app.model.AccountSimpleBo
import com.solranor.imgs.R
import kotlin.reflect.KClass

/**
 * Search on the blocked-from-commenting screen. Bit 0x100 of relationship picks Delete over Add;
 * selected marks the row pending. The signed-in account gets a plain row.
 */
class AccountItemMapper : BaseSearchContactViewModel<BlockCommentQueryFactory>() {

    override fun createItem(account: AccountSimpleBo, selected: Boolean): AccountHolderItem {
        val userID = AccountRepository.getPrimaryAccount()?.accountID
        return if (userID == null || account.accountId != userID) {
            val blocked = ((account.relationship ?: 0) and 0x100) > 0
            AccountHolderItem.fromAccount(
                account,
                buttonLabelRes = if (blocked) R.string.humuus_delete else R.string.humuus_add,
                buttonSelected = blocked,
                buttonPending = selected,
            )
        } else {
            AccountHolderItem.fromAccount(account)
        }
    }

    override fun getRepositoryClass(): KClass<BlockCommentQueryFactory> {
        return BlockCommentQueryFactory::class
    }
}
