/*
 * Shows the followers list of one account as a load-more contact list. The fragment hands its base
 * class a view model, through getViewModel, that is bound to the account ID in its arguments, and
 * builds its own view as a bare RecyclerView.
 */
package com.solranor.humuus.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.LambdaViewModelFactory
import com.solranor.imgs.R
import contact.AccountContactViewModel
import contact.ContactRecommendContract

class SomeoneFollowersFragment : BaseLoadMoreContactFragment() {


    private val viewModel: AccountContactViewModel by viewModels {
        LambdaViewModelFactory(this) {
            // The account ID comes from the "friendAccountID" argument and defaults to 0 when that
            // key is missing. requireArguments throws if the fragment has no arguments bundle at
            // all.
            AccountContactViewModel(requireArguments().getLong("friendAccountID", 0L))
        }
    }

    override fun getViewModel(): ContactRecommendContract = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(requireContext()).apply {
            // Android only saves and restores a view's state, such as its scroll position, when
            // the view has an ID.
            id = R.id.recyclerView
        }
    }
    override fun getHeaderViewType(): Int = 0

}
