/*
 * Puts an address-book prompt row at the top of a page of list items when the flag is true.
 * Otherwise it returns the page as it is. The object can be passed anywhere a two-argument
 * function value is expected.
 */
package contact

import app.model.PageResult
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.imgs.R

object AddressBookEntryMapper : (PageResult<Any>?, Boolean?) -> PageResult<Any>? {
    override fun invoke(page: PageResult<Any>?, showEntry: Boolean?): PageResult<Any>? {
        // A null flag counts as false, so the row is added only for an explicit true.
        if (page != null && showEntry == true) {
            // Copies the items so that the insert does not change the original page's list.
            val mutableList = ArrayList(page.items)
            mutableList.add(
                0, BaseHolderItem(
                    iconRes = R.drawable.humuus_icon_address,
                    titleRes = R.string.humuus_recommend_from_address_book,
                    buttonRes = R.string.humuus_open
                )
            )
            return page.withItems(mutableList)
        } else {
            return page
        }
    }
}
