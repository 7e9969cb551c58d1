/*
 * Shows contact suggestions for one account as a load-more list. The fragment supplies its base
 * class, through getViewModel, with a ContactListViewModel bound to the account ID from its
 * arguments, and builds its own view as a bare RecyclerView.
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
import contact.ContactListViewModel
import contact.ContactRecommendContract

class SuggestionFragment: BaseLoadMoreContactFragment() {


    private val viewModel: ContactListViewModel by viewModels {
        LambdaViewModelFactory(this) {
            // SomeoneFriendFragment passes the ID under "friendAccountID" for its fallback tab.
            // The value defaults to 0 when that key is absent.
            ContactListViewModel(requireArguments().getLong("friendAccountID", 0L))
        }
    }

    override fun getViewModel(): ContactRecommendContract = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(requireContext()).apply {
            id = R.id.recyclerView
        }
    }
    override fun getHeaderViewType(): Int = 0

}
