/*
 * Shows the mutual-contacts list for one account in a bare RecyclerView, backed by a
 * FollowerViewModel2 built from the friendAccountID argument, with header view type 0.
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
import contact.ContactRecommendContract
import contact.FollowerViewModel2

class MutualFragment : BaseLoadMoreContactFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val recyclerView = RecyclerView(requireContext())
        recyclerView.id = R.id.recyclerView
        return recyclerView
    }

    private val viewModel: FollowerViewModel2 by viewModels {
        LambdaViewModelFactory(this) {
            // requireArguments throws when the fragment has no arguments, and a bundle without
            // friendAccountID yields 0L. This lambda runs only when the view model is first
            // created for this fragment.
            val humanID = requireArguments().getLong("friendAccountID", 0L)
            FollowerViewModel2(humanID)
        }
    }

    override fun getViewModel(): ContactRecommendContract = viewModel

    override fun getHeaderViewType(): Int {
        return 0
    }

}
