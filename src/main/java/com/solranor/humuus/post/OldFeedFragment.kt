/*
 * Shows an older feed of posts in a load-more recycler layout, backed by a RelationshipViewModel
 * built from the offsetID in this fragment's navigation arguments.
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
import app.post.OldFeedFragmentArgs
import app.post.RelationshipViewModel

class OldFeedFragment : BasePostFragment() {

    /**
     * Read lazily from the fragment's arguments bundle on first access.
     */
    private val navArgs by navArgs<OldFeedFragmentArgs>()

    override fun getViewModel() = viewModel

    @get:JvmName("viewModelLazy")
    private val viewModel by viewModels<BasePostViewModel> {
        LambdaViewModelFactory(this) {
            // navArgs is first read inside the factory, so the offset is fixed when the view model
            // is created and is kept while it stays in the store.
            RelationshipViewModel(navArgs.offsetID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LoadMoreScaleItemRecyclerViewFragBinding.inflate(inflater).root
    }
}
