/*
 * Supplies a fragment-scoped BlockCommentViewModel and a warning string as the header value to the
 * base contact toolbar screen. It also adds a search menu to the toolbar and routes clicks on it
 * to a listener built with this fragment.
 */
package com.solranor.humuus.contact

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.viewModels
import com.google.android.material.appbar.MaterialToolbar
import com.solranor.humuus.componet.ToolbarMenuClickListener
import com.solranor.imgs.R
import contact.ContactRecommendContract
import contact.BlockCommentViewModel
import app.util2.getMainNavController

class BlockCommentFriendFragment : BaseContactToolbarFragment()  {
    private val viewModel: BlockCommentViewModel by viewModels()

    override fun getViewModel(): ContactRecommendContract = viewModel

    override fun getHeaderViewType(): Int = R.string.humuus_block_comment_warning

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after the base setup, so the toolbar is already in the view when it is looked up
        // here.
        requireView().findViewById<MaterialToolbar>(R.id.toolbar)
            .inflateMenu(R.menu.humuus_menu_search)
        requireView().findViewById<MaterialToolbar>(R.id.toolbar)
            .setOnMenuItemClickListener(ToolbarMenuClickListener(this))
    }

    /**
     * Navigates to the search screen and returns true for the search action; any other item
     * returns whatever onOptionsItemSelected gives.
     */
    fun handleMenuItem(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.searchAction -> {
                getMainNavController().navigate(R.id.humuusGlobal2SearchBlockCommentsAction)
                true
            }
            else -> {
                super.onOptionsItemSelected(menuItem)
            }
        }
    }
}
