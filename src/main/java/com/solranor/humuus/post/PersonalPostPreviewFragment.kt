/*
 * Shows a post preview list in a RecyclerView layout and turns a selection event from the shared
 * view model into navigation to the personal post list. The view model emits the chosen index, and
 * the observer passes it on as a navigation argument.
 */
package com.solranor.humuus.post

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.post.TopicPostPreviewViewModel
import app.databinding.RecyclerViewBinding
import app.base.ui.SingleEventObserver
import app.util2.Logger2
import app.util2.findNavController2
import com.solranor.imgs.R

class PersonalPostPreviewFragment : BasePostPreviewFragment() {

    private val log = Logger2("PersonalPostPreviewFragment")

    /**
     * The view model is scoped to this fragment and handed to the base class through
     * getViewModel().
     */
    private val lazyViewModel by viewModels<TopicPostPreviewViewModel>()
    override fun getViewModel(): TopicPostPreviewViewModel {
        return lazyViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent container, so the root takes no layout params from one.
        val binding = RecyclerViewBinding.inflate(inflater)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Switches off the back-press callback inherited from the base class for this screen.
        backPressedCallback.isEnabled = false

        // Opens the personal post list, scrolled to the emitted position.
        getViewModel().selectedIndexData.observe(
            viewLifecycleOwner,
            SingleEventObserver {
                val navController = findNavController2()
                val bundle = Bundle()
                // The key "scrollToPosition" must match the argument name the destination reads,
                // or it gets no position.
                bundle.putInt("scrollToPosition", it)
                navController.navigate(
                    R.id.humuus2PersonalPostAction,
                    bundle
                )
            }
        )
    }
}
