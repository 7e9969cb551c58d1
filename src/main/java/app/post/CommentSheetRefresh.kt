/*
 * A callback that asks the comment sheet's list view model to load its next page.
 */
package app.post

import com.solranor.humuus.post.CommentSheet

class CommentSheetRefresh(private val sheet: CommentSheet) : Function0<Unit> {

    override fun invoke() {
        sheet.listViewModel.loadMore()
    }
}
