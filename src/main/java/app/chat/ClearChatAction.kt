/*
 * Callback that, when invoked, passes the fragment's view model to
 * PagedItemSource.LoadMoreHelper.tryLoadMore.
 */
package app.chat

import app.base.ui.PagedItemSource
import com.solranor.humuus.chat.ChatFragment

class ClearChatAction(private val fragment: ChatFragment) : () -> Unit {
    override fun invoke() {
        PagedItemSource.LoadMoreHelper.tryLoadMore(fragment.viewModel)
    }
}
