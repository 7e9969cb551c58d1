/*
 * Shows the details of one post, picked by the postID navigation argument, in a load-more recycler
 * layout. List handling comes from the base fragment, which reads the view model through
 * getViewModel().
 */
package com.solranor.humuus.post

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.base.ui.LambdaViewModelFactory
import app.databinding.LoadMoreScaleItemRecyclerViewFragBinding
import app.post.BasePostViewModel
import app.post.PostDetailFragmentArgs
import app.post.PostOptionsViewModel2

class PostDetailFragment : BasePostFragment() {

    private val args by navArgs<PostDetailFragmentArgs>()

    /**
     * The factory lambda runs only when the view model is first created, so args.postID is read
     * after the navigation arguments are in place.
     */
    private val lazyViewModel by viewModels<BasePostViewModel> {
        LambdaViewModelFactory(this) {
            PostOptionsViewModel2(args.postID)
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
