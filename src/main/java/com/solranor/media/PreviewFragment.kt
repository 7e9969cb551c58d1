/*
 * Shows a media preview screen that binds itself and a MediaPreviewViewModel into a data-bound
 * layout, sets up the toolbar's done menu and runs a HumuusVideoView player. The player is
 * prepared in onViewCreated only if the video view is visible, and it is released in
 * onDestroyView. When the view model's state emits a single event, the screen pops the back stack
 * up to and including the media provider destination.
 */
package com.solranor.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import app.base.ui.SingleEventObserver
import app.databinding.VideoViewerBinding
import app.media.picker.MediaPreviewViewModel
import app.ui.action.MenuItemClickListener
import app.util2.findNavController2
import com.google.android.material.appbar.MaterialToolbar
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.mediaviewer.HumuusVideoView
import com.solranor.imgs.R

class PreviewFragment : BaseToolbarFragment() {

    /**
     * Assigned in onCreateView and first read in onViewCreated, so it must not be touched before
     * onCreateView has run.
     */
    lateinit var binding: VideoViewerBinding
    val viewModel: MediaPreviewViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val bindingNew = VideoViewerBinding.inflate(
            inflater, container, false)
        bindingNew.fragment = this
        bindingNew.viewModel = viewModel
        binding = bindingNew
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val videoView = requireView().findViewById<HumuusVideoView>(R.id.videoView)
        // Releases the player that onViewCreated may have prepared, tying the player's lifetime to
        // this fragment's view.
        videoView.releasePlayer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies the fragment and viewModel variables now rather than on the next frame, so any
        // binding-driven state, such as the visibility checked below, is already current.
        binding.executePendingBindings()
        requireView().findViewById<MaterialToolbar>(R.id.toolbar)
            .inflateMenu(R.menu.humuus_menu_done)
        requireView().findViewById<MaterialToolbar>(R.id.toolbar)
            .setOnMenuItemClickListener(MenuItemClickListener(this))
        (requireActivity() as? AppCompatActivity)?.setSupportActionBar(null)

        // A hidden video view gets no player; releasePlayer is still called on it in
        // onDestroyView.
        if (requireView().findViewById<HumuusVideoView>(R.id.videoView).visibility == View.VISIBLE) {
            requireView().findViewById<HumuusVideoView>(R.id.videoView).preparePlayer()
        }

        // SingleEventObserver handles each event once; passing true to popBackStack removes
        // humuusMediaProviderDest as well as everything above it.
        viewModel.state.observe(viewLifecycleOwner, SingleEventObserver {
            findNavController2().popBackStack(
                R.id.humuusMediaProviderDest, true)
        })
    }
}
