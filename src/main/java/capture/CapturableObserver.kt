package capture

import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import com.solranor.humuus.notification.NotificationFragment
import com.solranor.imgs.R
import notification.NotificationValue

/**
 * Shows the badge of each tab of the "Messages" tab: a number, a dot for a weak value, or none.
 */
class CapturableObserver(private val fragment: NotificationFragment) : Observer<List<NotificationValue?>> {
    override fun onChanged(values: List<NotificationValue?>?) {
        val tabLayout = fragment.view?.findViewById<TabLayout>(R.id.tabLayout) ?: return
        values?.forEachIndexed { index, value ->
            val tab = tabLayout.getTabAt(index) ?: return@forEachIndexed
            if (value == null || (value.count <= 0 && !value.weak)) {
                tab.removeBadge()
            } else if (value.count > 0) {
                tab.orCreateBadge.number = value.count
            } else {
                tab.orCreateBadge.clearNumber()
            }
        }
    }
}
