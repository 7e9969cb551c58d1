/*
 * Lists followed contacts in a plain RecyclerView, with load-more behaviour from the base class.
 * It is backed by a ContactViewModel2 exposed as ContactRecommendContract. A sheet event from the
 * view model opens a FollowingSheet as a child of this fragment.
 */
package com.solranor.humuus.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.solranor.imgs.R
import contact.ContactRecommendContract
import contact.ContactViewModel2
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver

class FollowingFragment : BaseLoadMoreContactFragment() {

    override fun getHeaderViewType(): Int = 0

    /**
     * FollowingSheet asks requireParentFragment() for this same ContactViewModel2. Because the
     * sheet is shown through childFragmentManager, its parent is this fragment and both share one
     * instance.
     */
    private val viewModel by viewModels<ContactViewModel2> {
        LambdaViewModelFactory(this) { ContactViewModel2() }
    }

    /**
     * Returns the same instance that sheetEvent is observed on, typed as the contract.
     */
    override fun getViewModel(): ContactRecommendContract = viewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel.sheetEvent.observe(viewLifecycleOwner, SingleEventObserver {
            FollowingSheet().show(childFragmentManager, null)
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return RecyclerView(requireContext()).apply {
            id = R.id.recyclerView
        }
    }

}
