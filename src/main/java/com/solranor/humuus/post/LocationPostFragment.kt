/*
 * Shows the posts for one location. The location ID from the navigation arguments is passed into a
 * LocationViewModel, which is handed to the base class through getViewModel. The view is inflated
 * from a load-more list layout.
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
import app.post.LocationViewModel
import app.post.LocationPostFragmentArgs

class LocationPostFragment : BasePostFragment() {
    private val navArgs: LocationPostFragmentArgs by navArgs()
    private val viewModel: Lazy<BasePostViewModel> = viewModels {
        // navArgs is read inside the factory lambda, so the arguments are read only when the view
        // model is first created.
        LambdaViewModelFactory(this, constructor = {
            LocationViewModel(navArgs.locationID)
        })
    }

    override fun getViewModel(): BasePostViewModel {
        return viewModel.value
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LoadMoreScaleItemRecyclerViewFragBinding.inflate(inflater).let {
            it.root
        }
    }
}
