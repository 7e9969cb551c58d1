/*
 * Shows a preview list of posts for the account whose ID arrives in the "accountID" argument. The
 * list is backed by a fragment-scoped view model built from that ID. When the view model publishes
 * a selected index, the fragment navigates on, passing that index as "scrollToPosition" together
 * with the same account ID.
 */
package com.solranor.humuus.post

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.databinding.RecyclerViewBinding
import app.post.BasePostViewModel
import app.post.PostDetailFragment
import app.util2.findNavController2
import com.solranor.imgs.R

class SomeoneMarkPostPreviewFragment : BasePostPreviewFragment() {

    /**
     * requireArguments throws if the fragment was created without arguments, and a missing
     * "accountID" key reads as 0.
     */
    private val accountId by lazy {
        requireArguments().getLong("accountID")
    }

    private val viewModel: PostDetailFragment by viewModels {
        LambdaViewModelFactory(this) {
            PostDetailFragment(accountId)
        }
    }

    override fun getViewModel(): BasePostViewModel {
        return viewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Turns off the inherited back-press callback for this preview screen.
        backPressedCallback.isEnabled = false
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so
        // navigation is never triggered from a dead view.
        viewModel.selectedIndexData.observe(viewLifecycleOwner,
            SingleEventObserver { index ->
                findNavController2().navigate(R.id.humuus2SomeoneMarkPostAction,
                    Bundle().apply {
                        putInt("scrollToPosition", index)
                        putLong("accountID", accountId)
                    })
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return RecyclerViewBinding.inflate(inflater).root
    }
}
