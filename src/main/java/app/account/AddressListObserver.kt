package app.account

import kotlinx.android.synthetic.main.humuus_feed_frag.refreshLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.model.AddressItemBo
import app.model.PageResult
import app.model.TopicBo
import app.util2.updateLoadStateDefault
import com.solranor.humuus.account.AddressSelectDialogFragment
import com.solranor.humuus.account.BasePersonalFragment
import com.solranor.humuus.componet.setWaitingShown
import com.solranor.humuus.contact.RecommendToolbarFragment
import com.solranor.humuus.notification.NotificationFragment
import com.solranor.humuus.post.FeedFragment
import com.solranor.humuus.publish.AddMarkFragment
import com.solranor.humuus.setting.security.LinkedAccountFragment
import com.solranor.humuus.topic.TopicSelectorFragment
import com.solranor.imgs.R
import gallery.InternalMedia
import gallery.MediaItemViewHolder
import home.HomeViewModel
import notification.NotificationValue

/**
 * One observer for the lists and busy flags of several screens. Each public constructor fixes
 * kind to its target's type, so the cast in the matching branch of onChanged holds.
 */
class AddressListObserver private constructor(val kind: Int, val target: Any) : Observer<Any?> {
    constructor(target: AddressSelectDialogFragment) : this(0, target)
    constructor(target: BasePersonalFragment) : this(1, target)
    constructor(target: LinkedAccountFragment) : this(2, target)
    constructor(target: HomeViewModel) : this(3, target)
    constructor(target: NotificationFragment) : this(4, target)
    constructor(target: TopicSelectorFragment) : this(5, target)
    constructor(target: RecommendToolbarFragment) : this(6, target)
    constructor(target: FeedFragment) : this(7, target)
    constructor(target: AddMarkFragment) : this(8, target)
    constructor(target: MediaItemViewHolder) : this(9, target)

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            // The address level to pick from replaces the rows of the dialog.
            0 -> (target as AddressSelectDialogFragment).adapter.submitList(value as List<AddressItemBo>?)
            // A busy or loading flag shows or hides the waiting dialog; null counts as false.
            1 -> (target as BasePersonalFragment).let {
                setWaitingShown(value == true, it.childFragmentManager)
            }
            2 -> (target as LinkedAccountFragment).let {
                setWaitingShown(value == true, it.childFragmentManager)
            }
            // The account's unread total becomes the home badge value.
            3 -> (target as HomeViewModel).primaryData.value = value as NotificationValue?
            // The view model picks the tab to show: 0 notifications, 1 chats.
            4 -> (value as Int?)?.let { (target as NotificationFragment).selectTab(it) }
            // The picker's topics, the keyword offered as a new one among them, then its footer.
            5 -> (value as PageResult<TopicBo>?)?.let { page ->
                (target as TopicSelectorFragment).run {
                    applyResult(page)
                    topicAdapter.submitItems(page.items)
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).let { if (it.adapter == null) it.adapter = topicAdapter }
                }
            }
            6 -> (target as RecommendToolbarFragment).updateList(value as PageResult<Any>?)
            // A feed page: footer state first, then the items; from the first page on, a pull
            // refreshes the feed, and a refresh that ran is over.
            7 -> (value as PageResult<*>?)?.let { page ->
                val adapter = (target as FeedFragment).adapter
                adapter.updateLoadStateDefault(page)
                adapter.submitItems(page.items as List<Any>)
                target.refreshLayout.setRefreshEnable(true)
                target.refreshLayout.finishRefresh()
            }
            // The marked accounts changed, so the page's warning is worked out again.
            8 -> (target as AddMarkFragment).let {
                it.updateMarkWarning(it.view?.findViewById<ViewPager2>(R.id.viewPager)?.currentItem ?: 0)
            }
            // The picked media changed; the holder is selected while its item is among them.
            else -> {
                val holder = target as MediaItemViewHolder
                val picked = value as List<InternalMedia>?
                holder.selected = picked?.contains(holder.item) == true
                holder.binding.checkbox.setChecked(holder.selected, true)
            }
        }
    }
}
