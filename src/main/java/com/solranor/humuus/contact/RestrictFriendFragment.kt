/*
 * Shows the restricted-friends list in the base toolbar layout. It adds a search menu item that
 * opens the restricted-friend search, and supplies the restriction warning string as its header
 * type.
 */
package com.solranor.humuus.contact

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.google.android.material.appbar.MaterialToolbar
import app.util2.getMainNavController
import com.solranor.imgs.R
import contact.ContactRecommendContract
import contact.RestrictFriendViewModel

class RestrictFriendFragment : BaseContactToolbarFragment() {
    /**
     * Built by the default factory, so no arguments reach RestrictFriendViewModel.
     */
    private val viewModel by viewModels<RestrictFriendViewModel>()

    override fun getViewModel(): ContactRecommendContract {
        return viewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.findViewById<MaterialToolbar>(R.id.toolbar).inflateMenu(R.menu.humuus_menu_search)
        view!!.findViewById<MaterialToolbar>(R.id.toolbar)
            .setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.searchAction) {
                    getMainNavController().navigate(R.id.humuusGlobal2SearchRestrictFriendAction)
                    true
                } else {
                    // Other items fall back to the fragment's own menu handling, and its result is
                    // returned unchanged.
                    super.onOptionsItemSelected(item)
                }
            }
    }

    private val warningRes = R.string.humuus_restrict_warning
    /**
     * Unlike the sibling fragments, which return 0, this header type is a string resource id.
     */
    override fun getHeaderViewType(): Int {
        return warningRes
    }

}
