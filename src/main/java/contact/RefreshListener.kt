package contact

import com.solranor.humuus.contact.FollowRequestFragment
import com.solranor.refreshloadmorelayout.RefreshLayout

/**
 * Pulling the follow-request list reloads it from its first page.
 */
class RefreshListener(private val fragment: FollowRequestFragment) : RefreshLayout.RefreshListener {

    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.getViewModel().refresh()
    }
}
