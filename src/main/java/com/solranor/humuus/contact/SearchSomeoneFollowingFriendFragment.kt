package com.solranor.humuus.contact

import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.solranor.imgs.R
import contact.ContactSearchListener
import contact.FollowingFriendFragmentArgs
import contact.SearchSomeoneFollowingViewModel
import app.base.ui.LambdaViewModelFactory

internal class SearchSomeoneFollowingFriendFragment : BaseSearchContractFragment() {
    /**
     * navArgs reads the fragment's arguments on first access and throws if the fragment has none.
     */
    private val argsLazy by navArgs<FollowingFriendFragmentArgs>()
    /**
     * The factory lambda runs only on first creation in this fragment's store, so accountID is
     * read then and stays fixed for the life of the view model.
     */
    private val viewModel: SearchSomeoneFollowingViewModel by viewModels {
        LambdaViewModelFactory(this) {
            SearchSomeoneFollowingViewModel(argsLazy.accountID)
        }
    }

    /**
     * Return type is inferred as Int from the resource constant.
     */
    @StringRes override fun getTitleResId() = R.string.humuus_search_from_someone_followings
    override fun getViewModel(): ContactSearchListener = viewModel
}
