/*
 * Hosts three tabs (followers, following and recommend) and swaps child fragments inside a
 * FrameLayout that is added at runtime. onViewCreated builds the container and the tabs, then
 * selects the saved or initial tab. onTabSelected finds or creates the child by its class-name
 * tag, hides the previous child and adds or shows the new one. The chosen index is kept in
 * ContactPageState, and the options menu reads it to show search only on the first two tabs and to
 * pick the search destination.
 */
package com.solranor.humuus.contact

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.solranor.humuus.BaseTopTabFragment
import com.solranor.imgs.R
import contact.ContactPageState
import app.util2.Logger2
import app.util2.getMainNavController

class FriendFragment : BaseTopTabFragment() {

    init {
        Logger2("FriendFragment")
    }

    /**
     * selectedIndex holds the selected tab. It outlives the view, so the tab is restored when the fragment
     * is recreated.
     */
    val tabViewModel by viewModels<ContactPageState>()

    /**
     * Holds the visible child so the next selection can hide it. While it is null, nothing is
     * hidden.
     */
    var currentFragment: Fragment? = null
    /**
     * This stays null until the menu is created, so onTabSelected's ?. calls have no effect before
     * then; onCreateOptionsMenu sets the visibility instead.
     */
    var searchItem: MenuItem? = null

    override fun onTabSelected(position: Int) {

        // Position 0 maps to followers and 1 to following. Any other value, such as 2, maps to
        // recommend. Looking up by tag reuses a child the manager already holds, for example one
        // restored after recreation, instead of adding a duplicate.
        val fragment = when (position) {
            0 -> {
                searchItem?.isVisible = true
                childFragmentManager.findFragmentByTag(FollowersFragment::class.java.name)
                    ?: FollowersFragment()
            }
            1 -> {
                searchItem?.isVisible = true
                childFragmentManager.findFragmentByTag(FollowingFragment::class.java.name)
                    ?: FollowingFragment()
            }
            else -> {
                searchItem?.isVisible = false
                childFragmentManager.findFragmentByTag(RecommendFragment::class.java.name)
                    ?: RecommendFragment()
            }
        }

        tabViewModel.selectedIndex = position

        childFragmentManager.beginTransaction().apply {
            currentFragment?.let { hide(it) }
            currentFragment = fragment

            // The class-name tag matches the findFragmentByTag lookups above. commitNow applies
            // the transaction at once, so isAdded is already true on the next selection.
            if (!fragment.isAdded) add(R.id.content_container, fragment, fragment::class.java.name)
            else show(fragment)
        }.commitNow()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.humuus_menu_search, menu)
        searchItem = menu.findItem(R.id.searchAction)
        // For example, a selectedIndex of 2 hides the search item. If no tab has been chosen yet
        // (null), the item keeps its inflated visibility.
        tabViewModel.selectedIndex?.let { searchItem?.isVisible = it == 0 || it == 1 }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.searchAction -> {

                // For any index other than 0 or 1, nothing is navigated, but the click is still
                // reported as handled.
                when (tabViewModel.selectedIndex) {
                    0 -> {
                        getMainNavController().navigate(R.id.humuus2SearchFollowerAction)
                    }

                    1 -> {
                        getMainNavController().navigate(R.id.humuus2SearchFollowingAction)
                    }
                }
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rootView = this.view!!.findViewById<LinearLayout>(R.id.rootView)

        // The container is added before the tabs are selected, so R.id.content_container exists
        // when a child fragment is added to it.
        rootView.addView(requireContext().run {
            FrameLayout(this).apply {
                id = R.id.content_container
                layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            }
        })

        // Adding the tabs in this order gives followers, following and recommend the positions 0,
        // 1 and 2 that onTabSelected and onOptionsItemSelected expect.
        addTab(R.string.humuus_followers)
        addTab(R.string.humuus_following)
        addTab(R.string.humuus_recommend)

        // selectedIndex is null on first creation. The tab then comes from the "initSelectedTab" argument,
        // and requireArguments() throws if no arguments were set.
        selectTab(tabViewModel.selectedIndex ?: requireArguments().getInt("initSelectedTab"))
    }
}
