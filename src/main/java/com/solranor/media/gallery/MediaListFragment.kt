/*
 * Builds the gallery page around a MediaListViewModel owned by the parent fragment. The layout is
 * a four-column grid fed from media, a horizontal strip fed from selection and added in code at
 * the bottom of the root, and a toolbar with a Done action. Choosing an album in the spinner
 * selects its bucket. Tapping a cell opens a zoom view. Done with at least one item picked shows a
 * waiting state and runs PrepareResponseMediasContinuation. Animators are stopped in
 * onDestroyView.
 */
package com.solranor.media.gallery

import android.animation.ValueAnimator
import android.content.ContentUris
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.LiveDataObserver
import app.databinding.SpinnerListBinding
import com.google.android.material.appbar.MaterialToolbar
import com.solranor.humuus.componet.ObserverDispatcher
import com.solranor.humuus.componet.setWaitingShownForActivity
import com.solranor.imgs.R
import gallery.CheckedMediaAdapter
import gallery.MediaItemListener
import gallery.MediaItemViewHolder
import gallery.MediaListAdapter
import gallery.MediaZoomAnimator
import gallery.MediaListViewModel
import gallery.MediaMoveCallback
import gallery.PrepareResponseMediasContinuation
import kotlinx.coroutines.launch

/**
 * The gallery page of the media provider: the album spinner, the grid of the album's media with
 * their check boxes, and the strip of the picked media, which slides in from the bottom while
 * anything is picked and can be reordered by dragging. Done hands the picked media on.
 */
class MediaListFragment : Fragment(), AdapterView.OnItemSelectedListener, MediaItemListener {

    /** Shared with the provider, which observes its events. */
    val mediaViewModel by viewModels<MediaListViewModel>({ requireParentFragment() })

    /**
     * Set in onCreateView; recyclerView() and onViewCreated read it, and using it earlier throws.
     */
    lateinit var binding: SpinnerListBinding

    /** The strip of picked media at the bottom. */
    lateinit var selectedStrip: RecyclerView

    /** The strip's slide, while it runs. */
    var animator: ValueAnimator? = null

    /**
     * Twice the toolbar's minimum height; it is both the strip's height and its starting offset
     * below the bottom edge.
     */
    val bottomBarHeight: Int by lazy { resources.getDimensionPixelSize(R.dimen.humuus_gallery_toolbar_min_height) * 2 }

    val defaultBottomPadding: Int get() = 0

    private val columns = 4

    private var zoomAnimator: MediaZoomAnimator? = null

    fun recyclerView(): RecyclerView = binding.recyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.humuus_gallery_media_list_frag, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = mediaViewModel
        binding.setVariable(50, viewModel)

        // Cells are sized from the screen width rather than the grid's own width, e.g. 1080 px
        // gives 270 px cells.
        val itemSize = resources.displayMetrics.widthPixels / columns
        val mediaAdapter = MediaListAdapter(this, viewModel, itemSize, this)
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), columns)
        binding.recyclerView.adapter = mediaAdapter

        val checkedAdapter = CheckedMediaAdapter(this, viewModel)
        selectedStrip = RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = checkedAdapter
            // The strip starts pushed down by its own height, which puts it fully below the bottom
            // edge.
            translationY = bottomBarHeight.toFloat()
        }
        (view as ViewGroup).addView(
            selectedStrip,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomBarHeight, Gravity.BOTTOM)
        )
        // Drag reordering is attached to the strip only, not to the grid.
        ItemTouchHelper(MediaMoveCallback(viewModel)).attachToRecyclerView(selectedStrip)

        view.findViewById<MaterialToolbar>(R.id.toolbar).apply {
            inflateMenu(R.menu.humuus_menu_done)
            setOnMenuItemClickListener { item ->
                if (item.itemId != R.id.doneAction || viewModel.selection.value.isNullOrEmpty()) {
                    false
                } else {
                    setWaitingShownForActivity(true, "transcode")
                    // Launched in the view model's scope, so the work outlives this view and is
                    // cancelled only when the view model is cleared.
                    viewModel.viewModelScope.launch { PrepareResponseMediasContinuation(viewModel)() }
                    true
                }
            }
        }

        viewModel.media.observe(viewLifecycleOwner) { mediaAdapter.submitList(it) }
        viewModel.groups.observe(viewLifecycleOwner, ObserverDispatcher(this))
        // Loading is handled by a different ObserverDispatcher from the one imported for groups.
        viewModel.loading.observe(viewLifecycleOwner, app.account.ObserverDispatcher(this))
        viewModel.selection.observe(viewLifecycleOwner) { checkedAdapter.submitList(it) }
        // selection has two observers: the one above feeds the strip, and this one is a
        // LiveDataObserver bound to this fragment.
        viewModel.selection.observe(viewLifecycleOwner, LiveDataObserver(this))
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A null group list or an out-of-range position is ignored, and the current bucket stays.
        mediaViewModel.groups.value?.getOrNull(position)?.let { mediaViewModel.selectBucket(it) }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    /** Opening a cell zooms its media out to the whole window; a tap on it zooms back. */
    override fun onMediaClick(viewHolder: MediaItemViewHolder) {
        val media = viewHolder.item
        val uri = ContentUris.withAppendedId(media.contentUri, media.id)
        // Created on the first tap and reused afterwards; onDestroyView drops it.
        val zoomer = zoomAnimator ?: MediaZoomAnimator(this).also { zoomAnimator = it }
        // A holder with no itemPosition is treated as position 0.
        zoomer.open(uri, media.mimeType, mediaViewModel.transcodeCache[uri], viewHolder.binding.photo, viewHolder.itemPosition ?: 0)
    }

    override fun onMediaLongClick(viewHolder: MediaItemViewHolder) {}

    override fun onDestroyView() {
        // Stopping the slide and closing the zoom view before super keeps them from acting on
        // views being torn down. Clearing the fields lets a new view start fresh.
        animator?.cancel()
        animator = null
        zoomAnimator?.close()
        zoomAnimator = null
        super.onDestroyView()
    }
}
