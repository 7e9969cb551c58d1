package contact

import account.store.AccountRepository
import app.model.AccountSimpleBo
import com.solranor.imgs.R
import kotlin.reflect.KClass

/**
 * Search on the close-friend screen. Bit 0x4 of relationship picks Delete over Add; selected marks
 * the row pending. The signed-in account gets a plain row.
 */
class CloseFriendItemMapper : BaseSearchContactViewModel<MutePostQueryFactory>() {

    override fun createItem(account: AccountSimpleBo, selected: Boolean): AccountHolderItem {
        val userID = AccountRepository.getPrimaryAccount()?.accountID
        return if (userID == null || account.accountId != userID) {
            val added = ((account.relationship ?: 0) and 0x4) > 0
            AccountHolderItem.fromAccount(
                account,
                buttonLabelRes = if (added) R.string.humuus_delete else R.string.humuus_add,
                buttonSelected = added,
                buttonPending = selected,
            )
        } else {
            AccountHolderItem.fromAccount(account)
        }
    }

    override fun getRepositoryClass(): KClass<MutePostQueryFactory> {
        return MutePostQueryFactory::class
    }
}
