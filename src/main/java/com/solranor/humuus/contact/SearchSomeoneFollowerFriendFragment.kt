package com.solranor.humuus.contact

import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.solranor.imgs.R
import contact.ContactSearchListener
import contact.SearchFollowerFriendFragmentArgs
import model.SearchSomeoneFollowerViewModel
import app.base.ui.LambdaViewModelFactory

internal class SearchSomeoneFollowerFriendFragment : BaseSearchContractFragment() {
    private val argsLazy by navArgs<SearchFollowerFriendFragmentArgs>()
    /**
     * The view model needs the account ID, so it gets a custom factory. Arguments are read only
     * when the view model is first created.
     */
    private val viewModel: SearchSomeoneFollowerViewModel by viewModels {
        LambdaViewModelFactory(this) {
            SearchSomeoneFollowerViewModel(argsLazy.accountID)
        }
    }

    @StringRes override fun getTitleResId(): Int = R.string.humuus_search_from_someone_followers
    override fun getViewModel(): ContactSearchListener = viewModel
}
