/*
 * Preview screen whose single ItemViewModel serves as both the general and the preview view model;
 * it navigates to the mark review post screen when a position is selected.
 */
package com.solranor.humuus.post

import android.os.Bundle
import androidx.fragment.app.viewModels
import app.post.ItemViewModel
import app.post.MarkReviewPostDirections
import app.base.ui.SingleEventObserver
import app.util2.findNavController2

class MarkReviewPostPreviewFragment : BaseMarkPostPreviewFragment() {

    override fun getViewModel() = getPreviewViewModel()

    private val viewModelLazy = viewModels<ItemViewModel>()

    override fun getPreviewViewModel() = viewModelLazy.value

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observed after super so the base setup has already run; viewLifecycleOwner scopes the
        // observer to the current view.
        getPreviewViewModel().selectedIndexData.observe(
            viewLifecycleOwner,
            SingleEventObserver { position ->
                findNavController2().navigate(
                    MarkReviewPostDirections(position)
                )
            }
        )
    }
}
