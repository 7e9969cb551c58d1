package app.post

import com.solranor.humuus.post.CommentSheet
import kotlin.jvm.functions.Function0

class CommentSheetRefresh(private val sheet: CommentSheet) : Function0<Unit> {

    /**
     * Reloads the comment sheet's content through its view model.
     */
    override fun invoke() {
        sheet.listViewModel.loadMore()
    }
}
