/*
 * Shows post previews in a plain recycler view and navigates with humuus2PersonalMarkPostAction
 * when the view model reports a selected index, passing that index as scrollToPosition.
 */
package com.solranor.humuus.post

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.base.ui.SingleEventObserver
import com.solranor.imgs.R
import app.databinding.RecyclerViewBinding
import app.post.PostPreviewViewModel
import app.util2.findNavController2

class PersonalMarkPostPreviewFragment : BasePostPreviewFragment() {

    override fun getViewModel() = viewModel

    /**
     * The JvmName avoids a JVM clash between this property's getter and getViewModel.
     */
    @get:JvmName("viewModelLazy")
    private val viewModel by viewModels<PostPreviewViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return RecyclerViewBinding.inflate(inflater).root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Set after super.onActivityCreated, so this fragment's back-press callback stays off even
        // if the base enables it during that call.
        backPressedCallback.isEnabled = false
        viewModel.selectedIndexData.observe(viewLifecycleOwner, SingleEventObserver {
            findNavController2().navigate(R.id.humuus2PersonalMarkPostAction, Bundle().apply {
                // The key scrollToPosition must match the argument name the destination reads.
                putInt("scrollToPosition", it)
            })
        })
    }
}
