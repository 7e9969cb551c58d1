/*
 * Builds a post list for one account in the same load-more recycler layout used by the detail
 * screen. The account id is read lazily from the fragment arguments and passed to a
 * PostByIdPreviewViewModel through a lambda factory.
 */
package com.solranor.humuus.post

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.base.ui.LambdaViewModelFactory
import app.databinding.LoadMoreScaleItemRecyclerViewFragBinding
import app.post.BasePostViewModel
import app.post.PostByIdPreviewViewModel

/**
 * Shows the marked posts of the account given by the "accountID" argument.
 */
class SomeoneMarkPostFragment : BasePostFragment() {

    /**
     * requireArguments() throws if no arguments bundle is set. If the bundle lacks "accountID",
     * getLong returns 0.
     */
    private val accountId by lazy {
        requireArguments().getLong("accountID")
    }

    private val lazyViewModel by viewModels<BasePostViewModel> {
        LambdaViewModelFactory(this) {
            // accountId is read here for the first time, when the view model is created.
            PostByIdPreviewViewModel(accountId)
        }
    }
    override fun getViewModel(): BasePostViewModel {
        return lazyViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LoadMoreScaleItemRecyclerViewFragBinding.inflate(inflater).root
    }
}
