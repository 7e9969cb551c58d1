/*
 * Shows the accounts that one account follows as a load-more contact list, with a view model bound
 * to the account ID passed in its arguments. The view model also emits sheet events, and each
 * event opens a FollowingSheet over the list.
 */
package com.solranor.humuus.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import com.solranor.imgs.R
import contact.ContactRecommendContract
import contact.SomeoneFriendViewModel

class SomeoneFollowingFragment : BaseLoadMoreContactFragment() {


    private val viewModel: SomeoneFriendViewModel by viewModels {
        LambdaViewModelFactory(this) {
            // The ID is read from "friendAccountID", the key SomeoneFriendFragment uses when it
            // creates this fragment. The value falls back to 0 if that key is missing.
            SomeoneFriendViewModel(requireArguments().getLong("friendAccountID", 0L))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated runs after onCreateView, so viewLifecycleOwner is available here.
        // Tying the observer to the view's lifecycle stops sheets from being shown after the view
        // is destroyed. Each event adds a new sheet to childFragmentManager.
        viewModel.sheetEvent.observe(viewLifecycleOwner, SingleEventObserver {
            FollowingSheet().show(childFragmentManager, null)
        })
    }

    override fun getViewModel(): ContactRecommendContract = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(requireContext()).apply {
            id = R.id.recyclerView
        }
    }

    override fun getHeaderViewType(): Int = 0

}
