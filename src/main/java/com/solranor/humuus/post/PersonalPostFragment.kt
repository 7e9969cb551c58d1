/*
 * Shows posts in a load-more recycler layout, backed by a PersonalPostViewModel exposed to the
 * base fragment as a BasePostViewModel.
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
import app.post.PersonalPostViewModel

class PersonalPostFragment : BasePostFragment() {

    override fun getViewModel() = viewModel

    /**
     * The JvmName prevents the property getter from clashing with getViewModel.
     */
    @get:JvmName("viewModelLazy")
    private val viewModel by viewModels<BasePostViewModel> {
        LambdaViewModelFactory(this) {
            PersonalPostViewModel()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only the root view is returned; the binding object is not kept.
        return LoadMoreScaleItemRecyclerViewFragBinding.inflate(inflater).root
    }
}
