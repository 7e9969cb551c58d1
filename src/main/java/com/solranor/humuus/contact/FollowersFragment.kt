/*
 * Lists followers in a plain RecyclerView, with load-more behaviour from the base class. It is
 * backed by a FollowerViewModel built through a LambdaViewModelFactory. As an IndexTagListener, it
 * passes the view model's selected item to the action view model when a page is tagged. A delete
 * event from the view model opens a DeleteWarningDialog.
 */
package com.solranor.humuus.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.solranor.humuus.componet.IndexTagListener
import com.solranor.imgs.R
import contact.FollowerViewModel
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver

class FollowersFragment : BaseLoadMoreContactFragment(), IndexTagListener {

    override fun getHeaderViewType(): Int = 0

    /**
     * The factory lambda only runs when this fragment's ViewModelStore has no FollowerViewModel
     * yet, so configuration changes reuse the same instance.
     */
    private val followerViewModel by viewModels<FollowerViewModel> { LambdaViewModelFactory(this) { FollowerViewModel() } }

    override fun getViewModel(): FollowerViewModel {
        return followerViewModel
    }

    override fun onPageTagged(position: Int, tag: String) {
        val followerVM = getViewModel()
        // position and tag are ignored. With no selected item, tagging does nothing.
        val item = followerVM.selectedItem ?: return
        followerVM.actionViewModel.onButtonClick(item)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        getViewModel().deleteEvent.observe(viewLifecycleOwner, SingleEventObserver {
            // The dialog is shown through childFragmentManager, so it belongs to this fragment.
            // With a null tag it cannot be looked up later by tag.
            DeleteWarningDialog().show(childFragmentManager, null)
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return RecyclerView(requireContext()).apply {
            // A RecyclerView saves its scroll state only when it has an id, so this id lets the
            // list position survive recreation.
            id = R.id.recyclerView
        }
    }

}
