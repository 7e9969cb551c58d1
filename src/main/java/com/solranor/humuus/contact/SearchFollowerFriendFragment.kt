/*
 * Supplies the shared search screen with a fragment-scoped SearchFollowerViewModel as its search
 * listener and replaces the title with the followers search string.
 */
package com.solranor.humuus.contact

import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import com.solranor.imgs.R
import contact.ContactSearchListener
import contact.SearchFollowerViewModel

internal class SearchFollowerFriendFragment : BaseSearchContractFragment() {
    private val viewModel by viewModels<SearchFollowerViewModel>()

    @StringRes override fun getTitleResId(): Int = R.string.humuus_search_from_followers

    override fun getViewModel(): ContactSearchListener = viewModel
}
