/*
 * Uses a fragment-scoped RecommendItemFactory as the search listener and returns 0 as the title
 * ID, which Android never assigns to a resource.
 */
package com.solranor.humuus.contact

import androidx.fragment.app.viewModels
import contact.ContactSearchListener
import contact.RecommendItemFactory

internal class SearchRestrictFriendFragment : BaseSearchContractFragment() {
    private val viewModel by viewModels<RecommendItemFactory>()
    override fun getViewModel(): ContactSearchListener = viewModel
    override fun getTitleResId(): Int = 0
}
