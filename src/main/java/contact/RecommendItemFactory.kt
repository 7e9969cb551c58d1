/*
 * Builds recommendation list items whose add/delete button state comes from bit 0x80 of the
 * account relationship. Paging data comes from DefaultPageSourceFactory.
 */
package contact

import account.store.AccountRepository
import app.model.AccountSimpleBo
import com.solranor.imgs.R
import kotlin.reflect.KClass

class RecommendItemFactory :  BaseSearchContactViewModel<DefaultPageSourceFactory>() {

    override fun createItem(account: AccountSimpleBo, added: Boolean): AccountHolderItem {
        val userID = AccountRepository.getPrimaryAccount()?.accountID
        // Only accounts other than the primary account get a button; when there is no primary
        // account, every account gets one.
        return if (userID == null || account.accountId != userID) {
            // For example, relationship 0x82 gives selected true and the delete label, 0x02 gives
            // the add label, and a null relationship counts as 0.
            val selected = ((account.relationship ?: 0) and 0x80) > 0
            AccountHolderItem.fromAccount(
                account,
                buttonLabelRes = if (selected) {
                    R.string.humuus_delete
                } else {
                    R.string.humuus_add
                },
                buttonSelected = selected,
                buttonPending = added,
            )
        } else {
            AccountHolderItem.fromAccount(account)
        }
    }

    override fun getRepositoryClass(): KClass<DefaultPageSourceFactory> {
        return DefaultPageSourceFactory::class
    }
}
