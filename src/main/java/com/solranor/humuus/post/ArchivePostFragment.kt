/*
 * Shows archived posts in a load-more recycler, backed by an ArchivedPostPreviewViewModel built
 * through a lambda factory and with auto-play turned off.
 */
package com.solranor.humuus.post

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.base.ui.LambdaViewModelFactory
import app.databinding.LoadMoreScaleItemRecyclerViewFragBinding
import app.post.ArchivedPostPreviewViewModel
import app.post.BasePostViewModel

class ArchivePostFragment : BasePostFragment() {

    /**
     * The rename keeps the property's generated getter from clashing on the JVM with the
     * getViewModel() override below.
     */
    @get:JvmName("viewModelLazy")
    private val viewModel: BasePostViewModel by viewModels {
        // The factory builds the view model with no arguments, scoped to this fragment.
        LambdaViewModelFactory(this) { ArchivedPostPreviewViewModel() }
    }

    override fun getViewModel() = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LoadMoreScaleItemRecyclerViewFragBinding.inflate(inflater).root
    }

    override fun isAutoPlayEnabled() = false
}
