/*
 * When invoked as a function, asks the sheet's list view model to load more.
 */
package app.post

import app.base.ui.PagedItemSource
import com.solranor.humuus.post.BaseAccountLikeSheet

class SheetDismissAction(private val sheet: BaseAccountLikeSheet) : () -> Unit {

    override fun invoke() {
        PagedItemSource.LoadMoreHelper.tryLoadMore(sheet.getListViewModel())
    }
}
