/*
 * Backs the follower sheet base with the hosting fragment's SearchFollowingViewModel as its
 * ToggleStore.
 */
package com.solranor.humuus.contact

import androidx.fragment.app.viewModels
import contact.SearchFollowingViewModel
import contact.ToggleStore

internal class SearchFollowingSheet : BaseFollowerSheet() {
    /**
     * requireParentFragment throws when the sheet is not shown as a child fragment.
     */
    private val viewModel by viewModels<SearchFollowingViewModel>(
        ownerProducer = { requireParentFragment() }
    )
    override fun getViewModel(): ToggleStore = viewModel
}
