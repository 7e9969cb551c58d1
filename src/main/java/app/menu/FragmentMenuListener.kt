/*
 * One object serves as three listeners, each for a different fragment type passed to its
 * constructor. Each callback casts the stored fragment to the type it needs. showItemMenu needs a
 * ChatFragment, onConfigureTab a BaseAccountDetailFragment and onMenuItemClick a FeedFragment.
 * Calling a callback on a listener built for another fragment fails at that cast.
 */
package app.menu

import app.post.UploadSearchEventCoroutine
import android.content.Context
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.viewModelScope
import app.model.MediaRef
import app.model.VideoBo
import app.stream.VideoCache
import app.util2.getMainNavController
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.account.AccountTab
import com.solranor.humuus.account.BaseAccountDetailFragment
import com.solranor.humuus.chat.ChatFragment
import com.solranor.humuus.componet.ListDialogFragment
import com.solranor.humuus.mediaviewer.MediaViewerController
import com.solranor.humuus.post.FeedFragment
import com.solranor.imgs.R
import kotlinx.coroutines.launch

class FragmentMenuListener : TabLayoutMediator.TabConfigurationStrategy, MediaViewerController.ItemActionListener, Toolbar.OnMenuItemClickListener {
    /**
     * Typed Any because it holds one of three unrelated fragment types; only the constructors
     * limit which ones.
     */
    @JvmField
    val fragment: Any

    constructor(fragment: BaseAccountDetailFragment) {
        this.fragment = fragment
    }

    constructor(fragment: ChatFragment) {
        this.fragment = fragment
    }

    constructor(fragment: FeedFragment) {
        this.fragment = fragment
    }

    /**
     * Each Pair holds the same string resource twice. Returns false when there is nothing to
     * offer; otherwise it records the media on the chat fragment and shows the list dialog.
     */
    fun showItemMenu(context: Context, media: MediaRef<*>): Boolean {
        val chatFragment = fragment as ChatFragment
        val items = ArrayList<Pair<Int, Int>>()
        // Decided by mime prefix: "video/mp4" goes through the cache check, while any other type
        // gets both entries without it.
        if (media.mimeType.startsWith("video")) {
            // videos only offer these actions once VideoCache reports them as available
            @Suppress("UNCHECKED_CAST")
            val video = media as MediaRef<VideoBo>
            if (VideoCache.isCached(video)) {
                items.add(Pair(R.string.humuus_forward, R.string.humuus_forward))
                items.add(Pair(R.string.humuus_save_to_gallery, R.string.humuus_save_to_gallery))
            }
        } else {
            items.add(Pair(R.string.humuus_forward, R.string.humuus_forward))
            items.add(Pair(R.string.humuus_save_to_gallery, R.string.humuus_save_to_gallery))
        }
        // An uncached video reaches here with no items, so the fragment's pending state is left
        // unchanged and no dialog appears.
        if (items.isEmpty()) return false
        chatFragment.pendingMedia = media
        // Any pending message is cleared, so the media is the only pending item while the dialog
        // is open.
        chatFragment.pendingMessage = null
        ListDialogFragment(*items.toTypedArray()).show(chatFragment.childFragmentManager, "menu")
        return true
    }

    /**
     * Account detail tabs: the posts grid for FollowingTab, the marked posts for every other tab.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // position indexes viewModel.tabs, so the tab count must not exceed that list.
        val accountFragment = fragment as BaseAccountDetailFragment
        tab.setIcon(
            if (accountFragment.viewModel.tabs[position] == AccountTab.FollowingTab) R.drawable.humuus_icon_grid
            else R.drawable.humuus_icon_publish_mark
        )
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        with(fragment as FeedFragment) {
            when (item.itemId) {
                R.id.searchAction -> {
                    getMainNavController().navigate(R.id.humuus2SearchAccountAction)
                    val viewModel = feedHelper.value
                    // Launched in the ViewModel's scope, so it runs after navigation away and is
                    // cancelled only when that ViewModel is cleared.
                    viewModel.viewModelScope.launch { UploadSearchEventCoroutine(viewModel)() }
                    return true
                }
            }
            // Every item other than searchAction is left unhandled.
            return false
        }
    }
}
