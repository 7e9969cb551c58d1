/*
 * Search screen for block-comment friends, backed by an AccountItemMapper view model from the
 * default factory, with title resource 0.
 */
package com.solranor.humuus.contact

import androidx.fragment.app.viewModels
import contact.AccountItemMapper
import contact.ContactSearchListener

class SearchBlockCommentFriendFragment : BaseSearchContractFragment() {
    private val viewModel by viewModels<AccountItemMapper>()

    override fun getViewModel(): ContactSearchListener {
        return viewModel
    }

    override fun getTitleResId(): Int {
        return 0
    }
}
