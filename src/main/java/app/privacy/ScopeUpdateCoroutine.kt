/*
 * Sends a new comment scope through the repository and restores the previous scope row if the call
 * returns null.
 */
package app.privacy

import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.imgs.R

suspend fun CommentViewModel.updateScope(scope: Int, oldItem: BaseHolderItem) {
    val r = model.value.setCommentScope(scope)
    if (r == null) {
        itemsByResId[R.string.humuus_comment_scope] = oldItem
        items.value = ArrayList(itemsByResId.values) // replace
    }
}
