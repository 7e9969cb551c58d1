package com.solranor.humuus.contact

import androidx.fragment.app.viewModels
import contact.ContactViewModel2
import contact.ToggleStore

/**
 * Show only through a parent's childFragmentManager, or requireParentFragment() throws.
 */
class FollowingSheet : BaseFollowerSheet() {

    // Shares the view model of the parent fragment
    private val viewModel by viewModels<ContactViewModel2>({ requireParentFragment() })

    override fun getViewModel(): ToggleStore = viewModel
}
