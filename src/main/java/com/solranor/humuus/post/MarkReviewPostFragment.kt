/*
 * Shows a list of posts through the shared post fragment behaviour, using a PostMenuViewModel
 * exposed as BasePostViewModel, with autoplay turned off.
 */
package com.solranor.humuus.post

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.databinding.LoadMoreScaleItemRecyclerViewFragBinding
import app.post.BasePostViewModel
import app.post.PostMenuViewModel
import app.base.ui.LambdaViewModelFactory

class MarkReviewPostFragment : BasePostFragment() {

    override fun getViewModel() = viewModel

    /**
     * The getter is renamed on the JVM because a property named viewModel would otherwise compile
     * to getViewModel(), which clashes with the override above.
     */
    @get:JvmName("viewModelLazy")
    private val viewModel by viewModels<BasePostViewModel> {
        LambdaViewModelFactory(this) { PostMenuViewModel() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LoadMoreScaleItemRecyclerViewFragBinding.inflate(inflater).root
    }

    override fun isAutoPlayEnabled(): Boolean {
        return false
    }

}
