/*
 * A callback that asks LoadMoreHelper to try loading more for the given ChatListView's view model,
 * so it needs that view bound first.
 */
package app.chat

import app.base.ui.PagedItemSource.LoadMoreHelper

class ClearViewModelAction(private val chatListView: ChatListView) :
    () -> Unit {
    override fun invoke() {
        LoadMoreHelper.tryLoadMore(chatListView.viewModel)
    }
}
