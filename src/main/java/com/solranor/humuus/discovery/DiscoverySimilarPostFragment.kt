/*
 * Shows similar posts in a load-more recycler layout. Its view model is a PostMenuViewModel, built
 * through LambdaViewModelFactory and exposed to the base class as a BasePostViewModel. The onPause
 * and onStop overrides only call through to the superclass.
 */
package com.solranor.humuus.discovery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.base.ui.LambdaViewModelFactory
import com.solranor.humuus.post.BasePostFragment
import app.databinding.LoadMoreScaleItemRecyclerViewFragBinding
import app.post.BasePostViewModel
import app.util2.Logger2
import app.post.util.PostMenuViewModel

class DiscoverySimilarPostFragment : BasePostFragment() {

    private val logger = Logger2("DiscoverySimilarPostFragment")

    override fun getViewModel() = viewModel

    @get:JvmName("viewModelLazy")
    private val viewModel: BasePostViewModel by viewModels {
        LambdaViewModelFactory(this) {
            PostMenuViewModel()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LoadMoreScaleItemRecyclerViewFragBinding.inflate(inflater).root
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

}
