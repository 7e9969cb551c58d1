package notification

import app.base.ui.PagedItemSource
import com.solranor.humuus.notification.NotificationCenterFragment

class MarkAllReadAction(private val fragment: NotificationCenterFragment) : Function0<Unit> {
    override fun invoke() {
        // Reloads the view model of the fragment through PagedItemSource.
        this.fragment.viewModel.refresh()
    }
}
