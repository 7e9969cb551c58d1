/*
 * Supplies BasePostFragment with a favorites view model and a load-more list layout, and answers
 * false to isAutoPlayEnabled.
 */
package com.solranor.humuus.post

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.databinding.LoadMoreScaleItemRecyclerViewFragBinding
import app.post.BasePostViewModel
import app.post.FavoritePostPreviewViewModel

/**
 * My favorite posts as a list, opened from the favorites grid at the tapped post.
 */
class FavoritePostFragment : BasePostFragment() {

    /**
     * Scoped to this fragment, so it is a separate instance from the one the favorites grid gets
     * from its own ViewModelProvider.
     */
    private val viewModel by viewModels<FavoritePostPreviewViewModel>()

    override fun getViewModel(): BasePostViewModel = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent view.
        return LoadMoreScaleItemRecyclerViewFragBinding.inflate(inflater).root
    }

    override fun isAutoPlayEnabled() = false
}
