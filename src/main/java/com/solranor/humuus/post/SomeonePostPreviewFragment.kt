/*
 * Previews one account's posts using a PostDetailViewModel keyed by the "accountID" argument.
 * Selecting an item makes the view model emit its index. The fragment then navigates to the full
 * post screen with that index as "scrollToPosition" and the account ID passed along unchanged.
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
import app.post.PostDetailViewModel
import app.util2.findNavController2
import com.solranor.imgs.R

class SomeonePostPreviewFragment : BasePostPreviewFragment() {

    /**
     * Read lazily, so this first touches the arguments inside the view model factory; a missing
     * key yields 0.
     */
    private val accountId by lazy {
        requireArguments().getLong("accountID")
    }

    private val viewModel: PostDetailViewModel by viewModels {
        LambdaViewModelFactory(this) {
            PostDetailViewModel(accountId)
        }
    }

    override fun getViewModel(): BasePostViewModel {
        return viewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Disables the inherited back-press callback here.
        backPressedCallback.isEnabled = false
        viewModel.selectedIndexData.observe(viewLifecycleOwner,
            SingleEventObserver { index ->
                findNavController2().navigate(R.id.humuus2SomeonePostAction,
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
