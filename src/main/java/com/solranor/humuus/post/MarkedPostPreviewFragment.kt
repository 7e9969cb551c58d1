/*
 * Shows a preview of marked posts and navigates with MarkedPostNavAction when the view model emits
 * a selected index. getPreviewViewModel returns the same instance as getViewModel.
 */
package com.solranor.humuus.post

import android.os.Bundle
import androidx.fragment.app.viewModels
import app.base.ui.SingleEventObserver
import app.post.MarkPostPreviewViewModel
import app.post.MarkedPostNavAction
import app.util2.findNavController2

class MarkedPostPreviewFragment : BaseMarkPostPreviewFragment() {

    override fun getViewModel() = viewModel

    override fun getPreviewViewModel() = getViewModel()

    @get:JvmName("viewModelLazy")
    private val viewModel by viewModels<app.post.MarkedPostPreviewViewModel>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner ties the subscription to the view, so a recreated view
        // does not stack extra observers.
        viewModel.selectedIndexData.observe(viewLifecycleOwner, SingleEventObserver {
            // The emitted index becomes the argument of the navigation action.
            val dir = MarkedPostNavAction(it)
            findNavController2().navigate(dir)
        })
    }
}
