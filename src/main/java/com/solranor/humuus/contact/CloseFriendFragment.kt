/*
 * Supplies a fragment-scoped RecommendFragmentViewModel and the close friend warning string as the
 * header value to the base contact toolbar screen. It then adds a search menu to the toolbar and
 * routes clicks on it to a CloseFriendMenuClickListener built with this fragment.
 */
package com.solranor.humuus.contact

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.viewModels
import com.google.android.material.appbar.MaterialToolbar
import com.solranor.imgs.R
import contact.ContactRecommendContract
import action.CloseFriendMenuClickListener
import app.util2.getMainNavController
import contact.RecommendFragmentViewModel

class CloseFriendFragment : BaseContactToolbarFragment() {
    private val viewModel: RecommendFragmentViewModel by viewModels()

    override fun getViewModel(): ContactRecommendContract = viewModel

    override fun getHeaderViewType(): Int = R.string.humuus_close_friend_warning

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after the base setup, so the toolbar is already in the view when it is looked up
        // here.
        requireView().findViewById<MaterialToolbar>(R.id.toolbar)
            .inflateMenu(R.menu.humuus_menu_search)
        requireView().findViewById<MaterialToolbar>(R.id.toolbar)
            .setOnMenuItemClickListener(CloseFriendMenuClickListener(this))
    }

    /**
     * Navigates to the close friend search screen and returns true for the search action; any
     * other item returns the result of onOptionsItemSelected.
     */
    fun handleMenuItem(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.searchAction -> {
                getMainNavController().navigate(R.id.humuus2SearchCloseFriendAction)
                true
            }
            else -> {
                super.onOptionsItemSelected(menuItem)
            }
        }
    }
}
