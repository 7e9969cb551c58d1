/*
 * Hosts a load-more list of one account's posts by giving the base fragment a TopicPostViewModel
 * built from the "accountID" argument.
 */
package com.solranor.humuus.post

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.fragment.app.viewModels
import app.base.ui.LambdaViewModelFactory
import app.databinding.LoadMoreScaleItemRecyclerViewFragBinding
import app.post.BasePostViewModel
import app.post.TopicPostViewModel

class SomeonePostFragment : BasePostFragment() {

    private val accountId by lazy {
        requireArguments().getLong("accountID")
    }

    /**
     * The factory lambda runs only when the fragment's ViewModelStore holds no instance yet, so
     * the model and its account ID survive configuration changes.
     */
    private val postViewModel: BasePostViewModel by viewModels {
        LambdaViewModelFactory(this) {
            TopicPostViewModel(accountId)
        }
    }

    override fun getViewModel(): BasePostViewModel {
        return postViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LoadMoreScaleItemRecyclerViewFragBinding.inflate(inflater).root
    }
}
