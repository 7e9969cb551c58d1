/*
 * Plugs a fragment-scoped CloseFriendItemMapper into the shared search screen as its search
 * listener, keeping the base title.
 */
package com.solranor.humuus.contact

import androidx.fragment.app.viewModels
import contact.CloseFriendItemMapper
import contact.ContactSearchListener

internal class SearchCloseFriendFragment : BaseSearchContractFragment() {
    private val viewModel by viewModels<CloseFriendItemMapper>()
    override fun getViewModel(): ContactSearchListener = viewModel
}
