/*
 * Shows an archive post preview list with a bound toolbar. Each selected post id emitted by the
 * view model is handled once and navigates to ArchivePostNavAction for that id.
 */
package com.solranor.humuus.post

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.base.ui.SingleEventObserver
import app.base.ui.ToolbarBinder
import app.databinding.LoadMoreRecyclerBinding
import app.post.ArchivePostNavAction
import app.post.BasePostViewModel
import app.post.FavoritePostFragment
import app.util2.findNavController2

class ArchivePostPreviewFragment : BasePostPreviewFragment() {

    /**
     * The binder is created lazily on first use in onViewCreated, after the view exists.
     */
    private val presenter: ToolbarBinder by lazy {
        ToolbarBinder(this)
    }

    private val viewModel: FavoritePostFragment by viewModels()

    override fun getViewModel(): BasePostViewModel = viewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // SingleEventObserver delivers each selection once, so returning to this screen does not
        // navigate again; observation ends with the view lifecycle.
        viewModel.selectedIndexData.observe(viewLifecycleOwner, SingleEventObserver { postId: Int ->
            findNavController2().navigate(ArchivePostNavAction(postId))
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LoadMoreRecyclerBinding.inflate(inflater).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar is bound to the root inflated in onCreateView, after the base class has set
        // up the view.
        presenter.bindToolbar(view)
    }
}
