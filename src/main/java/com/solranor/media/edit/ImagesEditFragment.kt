/*
 * Shows a horizontal pager of images, each backed by an NvsTimeline, with one live preview window
 * that is reconnected to whichever page is selected, plus a filter list and intensity slider that
 * apply one filter across all timelines. onActivityCreated builds the tab, pager and observers,
 * then makes the filter state match the filters already on the timelines. onResume registers a
 * pre-draw pass that sizes the live window and the pages to the first timeline's aspect ratio, and
 * the page callback hides the live window while a swipe is in progress. Done triggers an export
 * whose clips are handed to ExportViewModel before navigating on, and back removes the timelines
 * from the streaming context.
 */
package com.solranor.media.edit

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.widget.ImageView

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.google.android.material.slider.Slider
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.LiveDataObserver
import com.solranor.humuus.Resource
import com.solranor.humuus.SavedStateFactory
import com.solranor.humuus.componet.BindingViewHolder as ImageViewHolder
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners as RoundCornerTransformation
import app.databinding.RoundImageBinding
import app.databinding.RoundAvatarBinding
import com.solranor.humuus.databinding.HumuusImagesEditFragBinding
import com.solranor.humuus.ui.dialog.LoadingDialog
import app.util2.Logger
import app.util2.getDimensionPixelSize2
import app.util2.dpToPx
import app.util2.findChildView
import androidx.navigation.fragment.findNavController
import app.util2.isDarkMode
import app.util2.setDarkSystemBars
import com.solranor.imgs.R
import com.solranor.media.editor.ClipInfo
import app.core.media.edit.EditorViewModel
import com.solranor.media.editor.ExportViewModel
import com.solranor.media.editor.FilterClickListener
import com.solranor.media.editor.FilterListObserver
import com.solranor.media.editor.ImageClickListener
import com.solranor.media.editor.SliderChangeListener
import com.solranor.media.nvs.IntLabelFormatter as SliderLabelFormatter
import com.solranor.media.editor.TimelineViewModel
import avatar.AvatarViewModel as FilterItem

import kotlinx.android.synthetic.main.humuus_images_edit_frag.*

class ImagesEditFragment : BaseToolbarFragment(), ViewTreeObserver.OnPreDrawListener,
    Slider.OnSliderTouchListener {
    private val log = Logger("ImagesEditFragment")

    // Bottom padding of the filter tab's custom view; lazy because requireContext only works once
    // the fragment is attached.
    private val smallPaddingPx
            by lazy { requireContext().dpToPx(10f) }

    // Used both as the ImageView radius and as the radius of Glide's bitmap rounding, so the two
    // stay in step.
    private val cornerRadius
            by lazy { requireContext().getDimensionPixelSize2(R.dimen.humuus_general_corner).toFloat() }

    // Horizontal inset of the pager: subtracted twice from its width in onPreDraw and used as the
    // start/end padding when the image fits the width.
    private val sidePadding
            by lazy { requireContext().dpToPx(20f) }

    // Inset taken off each side of the fitted page size to get the image area that the live window
    // and page images use.
    private val cardInset
            by lazy { requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap_small) }

    // Scoped to the previous back stack entry, so it is the same instance as the screen that
    // navigated here; the !! throws if there is no such entry.
    private val editViewModel
            by viewModels<EditorViewModel>({ findNavController().previousBackStackEntry!! })

    // Scoped to this destination's back stack entry and built with editViewModel's config; its
    // imageEdit event drives navigation to the single-image editor.
    internal val sharedEditViewModel
            by viewModels<EditorViewModel>({ findNavController().currentBackStackEntry!! },
                    { SavedStateFactory(this) { EditorViewModel(editViewModel.config) } })

    // Receives the exported clips just before navigating to the publish screen.
    private val postViewModel
            by viewModels<ExportViewModel> ({ findNavController().currentBackStackEntry!! })

    // Scoped to this fragment; the factory reads imagesEdit data and omd5s with !!, so the
    // previous screen must have set both before this is first accessed.
    val timelineViewModel by viewModels<TimelineViewModel>(
        { this },
        {
            SavedStateFactory(this) {
                TimelineViewModel(
                    editViewModel.config,
                    editViewModel.imagesEdit.value?.data!!,
                    editViewModel.omd5s!!
                )
            }
        }
    )

    // While a swipe is in progress the live window container goes invisible, which keeps its
    // laid-out size, and it shows again only once the pager is idle.
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                liveWindowContainer.isVisible = true
            } else {
                liveWindowContainer.isInvisible = true
            }
        }

        // Records the page index and moves the live window onto that page's timeline.
        override fun onPageSelected(position: Int) {
            timelineViewModel.currentIndex = position
            val timeline = timelineViewModel.timelines[position]
            connectTimeline(timeline)
        }
    }

    private val imageAdapter = ImageAdapter()
    internal val filterAdapter = FilterAdapter()

    // Set in onPreDraw; zero until then, so view holders created earlier get zero-sized images
    // until onPreDraw resizes them.
    private var imageAreaWidth = 0
    private var imageAreaHeight = 0

    // Removes every timeline from the shared streaming context, then returns false so the press is
    // not reported as consumed.
    override fun onBackPressed(): Boolean {
        editViewModel.imagesEdit.value?.data?.let { timelines ->
            val streamingContext = NvsStreamingContext.getInstance()
            for (timeline in timelines) {
                streamingContext.removeTimeline(timeline)
            }
        }
        return false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Adds the filter tab with a custom layout; the bottom padding is applied to that custom
        // view.
        tabLayout.newTab().let {
            it.id = com.solranor.imgs.R.id.tabFilter
            it.setCustomView(com.solranor.imgs.R.layout.humuus_tab_item)
            it.customView?.setPadding(0, 0, 0, smallPaddingPx)

            it.setIcon(com.solranor.imgs.R.drawable.humuus_icon_filter_edit)
            tabLayout.addTab(it)
        }

        // disable the change animations of the pager's inner RecyclerView
        (viewPager.findChildView { it is RecyclerView } as RecyclerView?)
            ?.let { (it.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false }

        // Keeps up to four pages on each side of the current one attached.
        viewPager.offscreenPageLimit = 4
        viewPager.registerOnPageChangeCallback(pageChangeListener)

        // Connects the current index's timeline before the images arrive, so the live window has
        // content as soon as the view is shown.
        connectTimeline(timelineViewModel.timelines[timelineViewModel.currentIndex])
        timelineViewModel.images.observe(viewLifecycleOwner) {
            imageAdapter.submitList(it)
            // The adapter is attached only on the first emission; later lists are only diffed into
            // it.
            viewPager.takeIf { it.adapter == null }?.adapter = imageAdapter
        }
        // Each imageEdit event navigates to the single-image edit screen.
        sharedEditViewModel.imageEdit.observe(viewLifecycleOwner, LiveDataObserver<NvsTimeline> {
            findNavController().navigate(R.id.humuus2ImageEditAction, null)
        })

        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

        // select the filter shared by all timelines, or none if they differ
        val defaultFx = timelineViewModel.findFilterFx(timelineViewModel.timelines[0])

        // True when any timeline's filter differs from the first one's in builtin name, package id
        // or intensity; for example, first with a package filter at 0.8 and second with none gives
        // null on one side and so true, while timelines with no filter at all compare null to null
        // and give false.
        val resetSlider =
            timelineViewModel.timelines.any { timeline ->
                val fx = timelineViewModel.findFilterFx(timeline)
                defaultFx?.builtinTimelineVideoFxName != fx?.builtinTimelineVideoFxName
                        || defaultFx?.timelineVideoFxPackageId != fx?.timelineVideoFxPackageId
                        || defaultFx?.filterIntensity != fx?.filterIntensity
            }

        // The timelines disagree, so the selection is cleared and applied to all of them to make
        // them consistent.
        if (resetSlider) {
            timelineViewModel.filterState().selectFilter(null)
            timelineViewModel.applyFilter()
        } else if (defaultFx == null) {
            // No timeline has a filter; applyFilter still runs with the current filter state.
            timelineViewModel.applyFilter()
        } else {
            // A list item matches when its keyValue equals either the package id or the builtin
            // name; if filters has no value yet, corresponding is null.
            val corresponding = timelineViewModel.filters.value?.find { item ->
                item.keyValue == defaultFx.timelineVideoFxPackageId
                        || item.keyValue == defaultFx.builtinTimelineVideoFxName
            }

            // State is rewritten only when the list doesn't already show the shared filter at its
            // intensity; with no matching item the state is left as it is but applyFilter still
            // runs.
            if (corresponding == null || !corresponding.selected || corresponding.value != defaultFx.filterIntensity) {
                if (corresponding != null) {
                    timelineViewModel.filterState().selectFilter(corresponding.keyValue)
                    timelineViewModel.filterState().setIntensity(defaultFx.filterIntensity)
                }

                timelineViewModel.applyFilter()
            }
        }

        // Attached after the filter state is settled, so the list's first render reflects it.
        timelineViewModel.filters.observe(viewLifecycleOwner, FilterListObserver(this))

        slider.setLabelFormatter(SliderLabelFormatter)
        // The change listener handles values while dragging; the touch listener below applies the
        // filter on release.
        slider.addOnChangeListener(SliderChangeListener(this))
        slider.addOnSliderTouchListener(this)

        // Shows or hides the loading dialog in the child fragment manager as the loading value
        // changes.
        timelineViewModel.loading.observe(viewLifecycleOwner) {
            LoadingDialog.toggle(it, childFragmentManager)
        }
        // Each publish event hands the exported clips to postViewModel, wrapped in a Resource, and
        // then opens the publish screen.
        timelineViewModel.publishEvent.observe(viewLifecycleOwner, LiveDataObserver<List<ClipInfo>> {
            postViewModel.exportedClips.postValue(Resource(it))
            findNavController().navigate(R.id.humuus2PostPublishAction, null)
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(com.solranor.imgs.R.menu.humuus_menu_done_night, menu)
        menu.findItem(R.id.doneAction).setIcon(com.solranor.imgs.R.drawable.humuus_icon_next)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val binding = HumuusImagesEditFragBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the callback, since it touches this view's widgets.
        viewPager.unregisterOnPageChangeCallback(pageChangeListener)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == com.solranor.imgs.R.id.doneAction) {
            // Starts the export; its result comes back through publishEvent.
            timelineViewModel.export()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()

        // Drops a pre-draw pass that has not run yet and restores the system bars to the current
        // dark-mode setting.
        viewPager.viewTreeObserver.removeOnPreDrawListener(this)
        requireActivity().window.decorView.setDarkSystemBars(requireContext().isDarkMode())
    }

    /**
     * Sizes the live window and the pager pages to the aspect ratio of the first timeline.
     */
    override fun onPreDraw(): Boolean {
        // Removes itself first, so the sizing runs once for each registration.
        viewPager.viewTreeObserver.removeOnPreDrawListener(this)

        // Width available to a page once the side padding on both sides is taken off.
        val viewPagerWidth = viewPager.measuredWidth - sidePadding.times(2)
        val viewPagerHeight = viewPager.measuredHeight

        timelineViewModel.timelines[0].videoRes.let {
            val imageWidth = it.imageWidth
            val imageHeight = it.imageHeight

            val paddingStart: Int
            val paddingTop: Int
            val finalWidth: Int
            val finalHeight: Int

            // Compares aspect ratios: with a measured width of 1100, side padding 50 and height
            // 1500, the area is 1000x1500; a 1920x1080 image is wider, so it fits the width with
            // height 1080*1000/1920 = 562 and top padding (1500-562)/2 = 469.
            if (imageWidth.toFloat() / imageHeight > viewPagerWidth.toFloat() / viewPagerHeight) {
                // wider than the available area: fit the width
                finalWidth = viewPagerWidth
                // Multiplying before dividing keeps integer precision; the result is truncated
                // toward zero.
                finalHeight = imageHeight * viewPagerWidth / imageWidth
                paddingStart = sidePadding
                paddingTop = (viewPagerHeight - finalHeight) / 2
            } else {
                // fit the height
                finalWidth = imageWidth * viewPagerHeight / imageHeight
                // In the same area, a 1080x1920 image fits the height with width 1080*1500/1920 =
                // 843 and start padding (1100-843)/2 = 128.
                finalHeight = viewPagerHeight
                paddingStart = (viewPager.measuredWidth - finalWidth) / 2
                paddingTop = 0
            }

            imageAreaWidth = finalWidth - cardInset.times(2)
            imageAreaHeight = finalHeight - cardInset.times(2)

            // Configure LiveWindow.
            liveWindowContainer.layoutParams.also {
                it.width = imageAreaWidth
                it.height = imageAreaHeight
            }

            // Padding the pager centers the fitted page within it on both axes.
            viewPager.setPadding(paddingStart, paddingTop, paddingStart, paddingTop)

            // Configure preview of ViewPager.
            (viewPager.findChildView { it is RecyclerView } as RecyclerView?)
                ?.also {
                    // Pages already bound were created while the image area was zero, so each
                    // child's ImageView is resized here.
                    for (i in 0 until it.childCount) {
                        it.getChildAt(i).findViewById<ImageView>(R.id.imageView).also {
                            it.layoutParams.width = imageAreaWidth
                            it.layoutParams.height = imageAreaHeight
                            it.requestLayout()
                        }
                    }

                    // Keeps the current page in place after the padding and sizes change.
                    it.scrollToPosition(viewPager.currentItem)
                }
        }

        // Returning false cancels this draw pass, so the next frame is drawn with the new sizes.
        return false
    }

    override fun onResume() {
        super.onResume()
        // Registers the sizing pass only while the live window's layout height is not positive.
        if (liveWindow.layoutParams.height <= 0) {
            liveWindow.viewTreeObserver.addOnPreDrawListener(this)
        }
        applyFullscreen()
    }

    // Adds the immersive flags to the existing ones without clearing the others; the dark system
    // bars are posted so they are set after the current message has been handled.
    fun applyFullscreen() {
        // Hide the navigation bar in sticky immersive mode.
        requireView().systemUiVisibility = requireView().systemUiVisibility or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        requireView().post {
            activity?.window?.decorView?.setDarkSystemBars(true)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Applies fullscreen again when focus returns, only while the fragment is resumed.
        if (hasFocus && isResumed) {
            applyFullscreen()
        }
    }

    fun connectTimeline(timeline: NvsTimeline) {
        NvsStreamingContext.getInstance().run {
            // Attaches the live window to the timeline, then seeks to the start so its first frame
            // is shown.
            connectTimelineWithLiveWindowExt(timeline, liveWindow)
            seekTimeline(timeline, 0, 1, 0)
        }
    }

    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsets
    ): WindowInsets {
        // Returns the insets unchanged, without consuming them.
        return insets
    }

    override fun onStartTrackingTouch(slider: Slider) {}

    override fun onStopTrackingTouch(slider: Slider) {
        // The filter is applied to the timelines only when the slider is released.
        timelineViewModel.applyFilter()
    }

    // Items are (key, image URI) pairs; items match by their key, and their contents match when
    // both values are equal.
    inner class ImageAdapter :
        ListAdapter<Pair<Int, Uri>, ImageViewHolder<RoundImageBinding>>(object :
            DiffUtil.ItemCallback<Pair<Int, Uri>>() {
            override fun areContentsTheSame(
                oldItem: Pair<Int, Uri>,
                newItem: Pair<Int, Uri>
            ): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(
                oldItem: Pair<Int, Uri>,
                newItem: Pair<Int, Uri>
            ): Boolean {
                return oldItem.first == newItem.first
            }
        }) {
        override fun onBindViewHolder(holder: ImageViewHolder<RoundImageBinding>, position: Int): Unit {
            // The tag holds the position this view was last bound to, read before it is
            // overwritten.
            val previousTag = holder.itemView.tag
            holder.itemView.tag = position

            val (_, uri) = getItem(position)
            val imageView = holder.binding.imageView
            imageView.setRadius(cornerRadius.toInt())
            // A view bound again to the same position keeps its drawable as the placeholder, which
            // avoids a blank flash while loading.
            val placeholder = if (previousTag == position) imageView.drawable else null

            // The Glide request follows the fragment's lifecycle, and the bitmap is rounded with
            // the same radius as the view.
            Glide.with(this@ImagesEditFragment)
                .load(uri)
                .transform(
                    RoundCornerTransformation(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
                )
                .placeholder(placeholder)
                .into(imageView)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ImageViewHolder<RoundImageBinding> {
            val layoutInflater = LayoutInflater.from(requireContext())
            val holder =
                ImageViewHolder(RoundImageBinding.inflate(layoutInflater, parent, false))
            holder.itemView.setOnClickListener(ImageClickListener(holder, this))
            // New holders take the current image area size, which is zero before onPreDraw has
            // run.
            holder.binding.imageView.layoutParams.width = imageAreaWidth
            holder.binding.imageView.layoutParams.height = imageAreaHeight
            return holder
        }
    }

    // Filter items match by id, and their contents match when the items are equal.
    inner class FilterAdapter :
        ListAdapter<FilterItem, ImageViewHolder<RoundAvatarBinding>>(object :
            DiffUtil.ItemCallback<FilterItem>() {
            override fun areContentsTheSame(oldItem: FilterItem, newItem: FilterItem): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: FilterItem, newItem: FilterItem): Boolean {
                return oldItem.id == newItem.id
            }
        }) {
        override fun onBindViewHolder(holder: ImageViewHolder<RoundAvatarBinding>, position: Int): Unit {
            val item = getItem(position)

            // The corner radius is read again from resources on every bind.
            holder.binding.roundAvatar.setRadius(requireContext().getDimensionPixelSize2(R.dimen.humuus_general_corner))

            holder.binding.setFragment(this@ImagesEditFragment)
            holder.binding.setViewModel(item)
            // Applies the bound fragment and item right away, so a recycled holder doesn't show
            // the previous item's data.
            holder.binding.executePendingBindings()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ImageViewHolder<RoundAvatarBinding> {
            val layoutInflater = LayoutInflater.from(parent.context)
            return ImageViewHolder(RoundAvatarBinding.inflate(layoutInflater, parent, false))
                .also {
                    // The click listener is set once per holder on the avatar view, with the
                    // holder and this adapter passed to it.
                    it.binding.roundAvatar.setOnClickListener(FilterClickListener(it, this))
                }
        }
    }

    companion object {
        private const val DEFAULT_INDEX = 0
    }
}
