/*
 * Drives the shared search screen with a fragment-scoped SearchFollowingViewModel and opens a
 * SearchFollowingSheet as a child fragment for each result event it emits. The sheet looks up its
 * view model through its parent, so it reads this fragment's instance.
 */
package com.solranor.humuus.contact

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import com.solranor.imgs.R
import contact.ContactSearchListener
import contact.SearchFollowingViewModel
import app.base.ui.SingleEventObserver

internal class SearchFollowingFriendFragment : BaseSearchContractFragment() {
    private val viewModel by viewModels<SearchFollowingViewModel>()

    @StringRes override fun getTitleResId(): Int = R.string.humuus_search_from_followings
    override fun getViewModel(): ContactSearchListener = viewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bound to viewLifecycleOwner, so observation stops when the view is destroyed and
        // restarts with a new view.
        viewModel.resultEvents.observe(viewLifecycleOwner, SingleEventObserver {
            SearchFollowingSheet().show(childFragmentManager, null)
        })
    }
}
