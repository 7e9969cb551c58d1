package notification

import app.base.ui.PagedItemSource
import com.solranor.humuus.notification.NotificationCenterFragment

class MarkAllReadAction(private val fragment: NotificationCenterFragment) : Function0<Unit> {
    override fun invoke() {
        // The end of the list is reached: the view model loads its next page, if it has one.
        PagedItemSource.LoadMoreHelper.tryLoadMore(this.fragment.viewModel)
    }
}
