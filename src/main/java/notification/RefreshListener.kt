package notification

import com.solranor.humuus.notification.NotificationCenterFragment
import com.solranor.refreshloadmorelayout.RefreshLayout

/**
 * Pull to refresh on the notification center reloads its first page.
 */
class RefreshListener(private val fragment: NotificationCenterFragment) : RefreshLayout.RefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.viewModel.refresh()
    }
}
