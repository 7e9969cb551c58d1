package app.post.util

import com.solranor.humuus.discovery.DiscoveryFragment
import com.solranor.refreshloadmorelayout.RefreshLayout

/**
 * Pull to refresh on the discovery grid: reloads its posts from the first page.
 */
class DiscoveryRefreshListener(private val fragment: DiscoveryFragment) : RefreshLayout.RefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.getViewModel().refresh()
    }
}
