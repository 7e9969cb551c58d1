/*
 * Builds the search screen's listener from a SearchFollowerViewModel2 created for the account ID
 * carried in the navigation arguments. The title is the someone-followers search string.
 */
package com.solranor.humuus.contact

import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.solranor.imgs.R
import contact.ContactSearchListener
import contact.SearchFollowerViewModel2
import contact.SearchSomeoneFollowerFriendFragmentArgs
import app.base.ui.LambdaViewModelFactory

internal class SearchSomeoneFollowerFriendFragment : BaseSearchContractFragment() {
    private val argsLazy by navArgs<SearchSomeoneFollowerFriendFragmentArgs>()
    /**
     * A factory is needed because the view model takes a constructor argument. The lambda runs
     * only when this fragment's store has no instance yet, so a retained view model keeps the
     * account ID it was first built with.
     */
    private val viewModel: SearchFollowerViewModel2 by viewModels {
        LambdaViewModelFactory(this) {
            SearchFollowerViewModel2(argsLazy.accountID)
        }
    }

    @StringRes override fun getTitleResId(): Int = R.string.humuus_search_from_someone_followers
    override fun getViewModel(): ContactSearchListener = viewModel
}
