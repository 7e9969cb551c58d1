/*
 * Shows a list of posts in a load-more recycler layout, backed by an OwnPostPreviewViewModel that
 * the base fragment reaches through getViewModel, with autoplay turned off.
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
import app.post.OwnPostPreviewViewModel

class MarkedPostFragment : BasePostFragment() {

    override fun getViewModel() = viewModel

    /**
     * The JvmName keeps the property's generated getter from clashing on the JVM with the
     * overridden getViewModel method.
     */
    @get:JvmName("viewModelLazy")
    private val viewModel by viewModels<BasePostViewModel> {
        LambdaViewModelFactory(this) {
            OwnPostPreviewViewModel()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LoadMoreScaleItemRecyclerViewFragBinding.inflate(inflater).root
    }

    /**
     * The base fragment reads this hook; returning false disables autoplay for this list.
     */
    override fun isAutoPlayEnabled(): Boolean {
        return false
    }
}
