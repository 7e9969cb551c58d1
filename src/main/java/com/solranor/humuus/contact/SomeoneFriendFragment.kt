/*
 * Hosts four contact lists for one account behind top tabs: mutual, followers, following and
 * recommended. onViewCreated adds a FrameLayout container to rootView, registers the tabs and
 * selects the saved or initial tab. onTabSelected then reuses or creates the matching child, found
 * by its class-name tag, and hides the previous child. The selected index is kept in
 * ContactPageState, which outlives the view. The options menu reads that index to choose a search
 * destination.
 */
package com.solranor.humuus.contact

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.util2.Logger2
import app.util2.getMainNavController
import com.solranor.humuus.BaseTopTabFragment
import com.solranor.imgs.R
import contact.ContactPageState
import contact.SomeoneFriendFragmentArgs

class SomeoneFriendFragment : BaseTopTabFragment() {

    private val logger = Logger2("SomeoneFriendFragment")
    private val args: SomeoneFriendFragmentArgs by navArgs()
    private val viewModel: ContactPageState by viewModels()
    /**
     * This stays null until onCreateOptionsMenu runs. If a tab is selected before the menu is
     * built, the null-safe calls leave the search item's visibility untouched.
     */
    private var searchMenuItem: MenuItem? = null
    /**
     * Holds the visible child so the next selection can hide it. While it is null, the first
     * transaction only adds a child.
     */
    private var currentFragment: Fragment? = null

    /* Shows the child page of the selected tab and hides the previous one. */
    override fun onTabSelected(pos: Int) {
        // Every child gets the account ID under "friendAccountID", the key the list fragments read
        // in their view model factories.
        val args2 = Bundle().apply { putLong("friendAccountID", args.accountID) }
        val fragment = when (pos) {
            0 -> {
                searchMenuItem?.isVisible = false
                // Looking up by tag finds a child that was already added, including one the
                // fragment manager restored. That child is reused rather than added twice, and
                // only new instances get arguments.
                childFragmentManager.findFragmentByTag(MutualFragment::class.java.name)
                    ?: MutualFragment().apply { arguments = args2 }
            }
            1 -> {
                searchMenuItem?.isVisible = true
                childFragmentManager.findFragmentByTag(SomeoneFollowersFragment::class.java.name)
                    ?: SomeoneFollowersFragment().apply { arguments = args2 }
            }
            2 -> {
                searchMenuItem?.isVisible = true
                childFragmentManager.findFragmentByTag(SomeoneFollowingFragment::class.java.name)
                    ?: SomeoneFollowingFragment().apply { arguments = args2 }
            }
            else -> {
                // Any position other than 0 to 2, such as 3 for the recommend tab, shows the
                // suggestions list with search hidden.
                searchMenuItem?.isVisible = false
                childFragmentManager.findFragmentByTag(SuggestionFragment::class.java.name)
                    ?: SuggestionFragment().apply { arguments = args2 }
            }
        }
        viewModel.selectedIndex = pos
        childFragmentManager.beginTransaction().apply {
            currentFragment?.let { hide(it) }
            currentFragment = fragment
            // The tag is the class name, which is what the lookups above search for. commitNow
            // runs the transaction at once, so isAdded is already accurate when the next tab is
            // selected. When the current tab is selected again, hide and then show act on the same
            // fragment, so it stays visible.
            if(!fragment.isAdded) add(R.id.content_container, fragment, fragment::class.java.name)
            else show(fragment)
        }.commitNow()
    }


    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater) {
        inflater.inflate(R.menu.humuus_menu_search, menu)
        // The item is kept so that onTabSelected can show search for the followers and following
        // tabs only.
        searchMenuItem = menu.findItem(R.id.searchAction)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.searchAction -> {
                // Only index 1 (followers) and index 2 (following) have a search screen. Any other
                // index, including null, consumes the click and does nothing.
                when (viewModel.selectedIndex) {
                    1 -> {
                        // The search screens receive the ID under "accountID", not
                        // "friendAccountID".
                        val args = Bundle().apply { putLong("accountID", args.accountID) }
                        getMainNavController().navigate(R.id.humuus2SearchSomeoneFollowerAction, args)
                    }
                    2 -> {
                        val args = Bundle().apply { putLong("accountID", args.accountID) }
                        getMainNavController().navigate(R.id.humuus2SearchSomeoneFollowingAction, args)
                    }
                    else -> Unit
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rootView = requireView().findViewById<LinearLayout>(R.id.rootView)
        val contentContainer = FrameLayout(requireContext()).apply {
            id = R.id.content_container
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // The container has to exist before selectTab, because the child transaction adds into
        // R.id.content_container.
        rootView.addView(contentContainer)
        addTab(R.string.humuus_mutual)
        addTab(R.string.humuus_someone_followers)
        addTab(R.string.humuus_someone_following)
        addTab(R.string.humuus_recommend)
        // selectedIndex is null the first time, so initSelectedTab from the navigation arguments
        // is used. After the view is recreated, the stored index takes priority.
        selectTab(viewModel.selectedIndex ?: args.initSelectedTab)
    }
}
