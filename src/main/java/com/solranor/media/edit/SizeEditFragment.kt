/*
 * Lets the user pick a crop ratio and framing for each media timeline, then builds new cropped
 * timelines and routes them onward. Ratio tabs write a new selection into
 * timelineViewModel.radioItems. The radios observer rebuilds the tabs when their count changes and
 * resizes the live window and its frame to the selected ratio, waiting on a pre-draw listener
 * until the window has been measured. The currentTimeline observer connects touch and scale
 * gestures and the streaming context to sizeEditor for the timeline on screen. The done action
 * reads each timeline's Transform 2D values against the live window's size and creates a timeline
 * sized to the visible region. It then opens the video, image or multi-image editor, or starts an
 * export; sizeEditor must be assigned in onActivityCreated before any observer fires.
 */
package com.solranor.media.edit

import android.content.res.ColorStateList
import android.graphics.PointF
import android.graphics.RectF
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.imgs.R

import app.core.media.config.EditorConfig
import app.core.media.edit.EditorViewModel
import app.core.media.edit.EditorViewModel2
import app.core.media.edit.ImageItem
import app.core.media.edit.RadioItem
import app.core.media.edit.SizeEditor
import app.core.media.edit.SizeEditorGestureListener
import app.core.media.edit.SizeEditorScaleListener
import app.core.media.edit.SizeEditorTouchListener
import app.core.media.edit.TimelineViewModel
import app.core.media.edit.TimelineViewModelWithRange
import app.core.media.timeline.ClipEditor
import com.solranor.humuus.LiveDataObserver
import com.solranor.humuus.Resource
import com.solranor.humuus.SavedStateFactory as ViewModelFactory
import com.solranor.humuus.componet.BindingViewHolder as ImageViewHolder
import app.databinding.ImageHolderBinding as HolderImageBinding
import app.core.ui.databinding.SizeEditFragBinding
import app.util2.Logger
import app.util2.resolveAttrData
import app.util2.getDimensionPixelSize2
import androidx.navigation.fragment.findNavController
import app.util2.isDarkMode
import app.util2.setDarkSystemBars
import app.core.ui.widget.dialog.ExportDialogs

import kotlinx.coroutines.launch

import kotlin.math.abs
import kotlin.math.min

class SizeEditFragment : BaseToolbarFragment(), TabLayout.OnTabSelectedListener, ViewTreeObserver.OnPreDrawListener {

    private val logger = Logger("SizeEditFragment")
    /**
     * Assigned in onActivityCreated from the live window; every observer and applyRadioSize read
     * it, so none of them may run earlier.
     */
    private lateinit var sizeEditor: SizeEditor

    /**
     * Resolved on first use, so the fragment must be attached to a context by then; used as the
     * bottom padding of each tab's custom view.
     */
    private val gapPx by lazy { requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap) }

    /**
     * Shared with the previous back stack destination, which holds the source timelines, config
     * and export target; the !! throws if there is no previous entry.
     */
    private val editorViewModel: EditorViewModel2 by viewModels({ findNavController().previousBackStackEntry!! })
    /**
     * Scoped to this destination's back stack entry and built from the shared config; it carries
     * the navigation and loading events observed below and runs the export.
     */
    private val sizeViewModel: EditorViewModel by viewModels({ findNavController().currentBackStackEntry!! }) {
        ViewModelFactory(this) {
            EditorViewModel(editorViewModel.config)
        }
    }

    /**
     * Built once, from the shared timelines, which must already be loaded or the !! throws; a
     * fixed ratio in the shared model selects the ranged variant.
     */
    private val timelineViewModel: TimelineViewModel by viewModels {
        ViewModelFactory(this) {
            val config = editorViewModel.fixedRatio
            val medias = editorViewModel.timelines.value?.data!!
            if (config != null)
                TimelineViewModelWithRange(medias, config)
            else
                TimelineViewModel(medias)
        }
    }
    /**
     * Created with the fragment, but attached to the RecyclerView only once at least two images
     * arrive.
     */
    private val imageAdapter = ImageAdapter()

    companion object {
        private const val DEFAULT_INDEX = 0
    }

    override fun onBackPressed(): Boolean {
        editorViewModel.onBackPressed()
        return false
    }

    /**
     * Pushes the toolbar below the status bar by setting its top margin to the top system inset;
     * the insets are passed on unchanged, so other views still receive them.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        if (insets.hasSystemWindowInsets()) {
            val toolbar = requireView().findViewById<MaterialToolbar>(R.id.toolbar)
            val params = toolbar.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = insets.systemWindowInsetTop
        }
        return insets
    }

    /**
     * Resizes the live window to the chosen ratio. First it resets the Transform 2D effect of
     * every clip in every timeline except the one on screen to no offset and unit scale, so
     * changing the ratio discards framing made on the other timelines.
     */
    private fun applyRadioSize(radio: Pair<Int, Int>, correction: Boolean) {
        // An unmeasured window cannot be fitted yet, so this registers for the next pre-draw,
        // where onPreDraw repeats the call with the selected ratio.
        if (requireView().findViewById<EditorLiveWindow>(R.id.liveWindow).measuredWidth == 0 ||
            requireView().findViewById<EditorLiveWindow>(R.id.liveWindow).measuredHeight == 0
        ) {
            val v = requireView().findViewById<EditorLiveWindow>(R.id.liveWindow)
            v.viewTreeObserver.addOnPreDrawListener(this)
            return
        }
        // If either model lacks its data, nothing is reset or resized.
        val timelines = editorViewModel.timelines.value?.data ?: return
        val target = timelineViewModel.currentTimeline.value?.data ?: return
        timelines.forEach { t ->
            if (t === target) {
                // Acts as continue: the timeline on screen keeps its transform.
                return@forEach
            }

            val videoTrack = t.getVideoTrackByIndex(0)!!
            for (clipIndex in 0 until videoTrack.clipCount) {
                val clip = videoTrack.getClipByIndex(clipIndex)
                for (fxIndex in 0 until clip.fxCount) {
                    val fx = clip.getFxByIndex(fxIndex)
                    if (fx.builtinVideoFxName == "Transform 2D") {
                        fx.setFloatVal("Trans X", 0.0)
                        fx.setFloatVal("Trans Y", 0.0)
                        fx.setFloatVal("Scale X", 1.0)
                        fx.setFloatVal("Scale Y", 1.0)
                    }
                }
            }
        }
        // Fit the live window to the largest size of the given ratio inside its parent
        val (ratioWidth, ratioHeight) = radio
        val liveWindow = sizeEditor.liveWindow
        val parent = liveWindow.parent as ViewGroup
        val currentWidth = liveWindow.measuredWidth
        val currentHeight = liveWindow.measuredHeight
        var width = parent.measuredWidth
        var height = parent.measuredHeight
        // Example: a 1080x1920 parent with ratio 1:1 gives 1 > 0.5625, so height becomes 1*1080/1
        // = 1080. Ratio 9:16 is not wider than the parent, so width becomes 9*1920/16 = 1080.
        // Multiplying before the integer division keeps rounding small.
        if (ratioWidth.toFloat() / ratioHeight > width.toFloat() / height) {
            height = ratioHeight * width / ratioWidth
        } else {
            width = ratioWidth * height / ratioHeight
        }
        // Layout is requested only when the size actually changes, so repeated observer calls with
        // the same ratio do no work.
        if (currentWidth != width || currentHeight != height) {
            sizeEditor.transformFx()?.getFloatVal("Scale X")
            sizeEditor.transformFx()?.getFloatVal("Trans X")
            sizeEditor.transformFx()?.getFloatVal("Trans Y")
            liveWindow.layoutParams.width = width
            liveWindow.layoutParams.height = height
            sizeEditor.frameView.layoutParams?.width = width
            sizeEditor.frameView.layoutParams?.height = height
            liveWindow.parent.requestLayout()
        }
    }

    /**
     * Hides the navigation bar in sticky immersive mode and, on the next pass of the view's queue,
     * gives the system bars their dark style; onStop sets them back according to isDarkMode.
     */
    private fun applyFullscreen() {
        requireView().systemUiVisibility = (requireView().systemUiVisibility
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        requireView().post {
            activity?.window?.decorView?.setDarkSystemBars(true)
        }
    }

    /**
     * Turns a tab tap into a new radio list where only the tapped position is selected, and falls
     * back to index 0 for a tab not found in the layout. If that radio is already selected nothing
     * is written, which ends the cycle when the radios observer calls selectTab and this callback
     * fires again.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        val index = (0 until requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount).firstOrNull {
            tab == requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(it)
        } ?: DEFAULT_INDEX
        val radios = timelineViewModel.radioItems.value ?: return
        // A copy is edited, so the LiveData receives a new list instead of a changed one.
        val newRadios = ArrayList(radios)
        for (i in 0 until newRadios.size) {
            val radio = newRadios[i]
            if (i == index) {
                if (newRadios[i].selected) return
                newRadios[i] = radio.copy(selected = true)
            } else if (radio.selected) {
                newRadios[i] = radio.copy(selected = false)
            }
        }
        timelineViewModel.radioItems.value = newRadios
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View? {
        ClipEditor.streamingContext()
        val binding = SizeEditFragBinding.inflate(inflater, parent, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        sizeViewModel.omd5s = editorViewModel.omd5s
        sizeEditor = SizeEditor(requireView().findViewById<EditorLiveWindow>(R.id.liveWindow))
        actionBarSafe?.setDisplayHomeAsUpEnabled(false)

        // Registered before the radios observer, so selectTab calls made there reach
        // onTabSelected.
        requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)

        timelineViewModel.radios.observe(
            viewLifecycleOwner,
            Observer<List<RadioItem>> {
                // Tabs are rebuilt only when their count differs from the radio count; a change in
                // selection alone reuses the existing tabs.
                if (requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount != it.size) {
                    requireView().findViewById<TabLayout>(R.id.tabLayout).removeAllTabs()
                    it.forEach { (radio, _) ->
                        val (ratioWidth, ratioHeight) = radio
                        // The ratio's shape picks the icon and tab id: 16:9 gives the horizontal
                        // ones, 1:1 the square ones and 9:16 the vertical ones. The id then picks
                        // the tab's word through ratioTabWord.
                        val icon = when {
                            ratioWidth == ratioHeight -> R.drawable.humuus_icon_square
                            ratioWidth > ratioHeight -> R.drawable.humuus_icon_horizontal
                            else -> R.drawable.humuus_icon_vertical
                        }
                        val tabId = when {
                            ratioWidth == ratioHeight -> R.id.tabSquare
                            ratioWidth > ratioHeight -> R.id.tabHorizontal
                            else -> R.id.tabVertical
                        }
                        val tab = requireView().findViewById<TabLayout>(R.id.tabLayout).newTab()
                            .setId(tabId)
                            .setCustomView(R.layout.humuus_tab_item)
                        tab.customView?.setPadding(0, 0, 0, gapPx)
                        tab.setIcon(icon)
                        tab.setText(ratioTabWord(tabId))
                        requireView().findViewById<TabLayout>(R.id.tabLayout).addTab(tab)
                    }
                }
                // With no selected radio, neither the size nor the tab changes. Selecting the
                // matching tab re-enters onTabSelected, which returns at once because that radio
                // is already selected.
                val index = it.indexOfFirst { radio -> radio.selected }
                if (index >= 0) {
                    applyRadioSize(it[index].ratio, true)
                    val tab =
                        requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(index)
                    if (tab != null && !tab.isSelected) {
                        requireView().findViewById<TabLayout>(R.id.tabLayout).selectTab(tab, true)
                    }
                }
            }
        )

        requireView().findViewById<RecyclerView>(R.id.imagesSelector).also {
            it.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        }
        timelineViewModel.images.observe(
            viewLifecycleOwner,
            Observer<List<ImageItem>> {
                // A single image needs no selector, so the selector is hidden; with two or more
                // images the list is diffed in and the adapter is attached the first time.
                if (it.size < 2) {
                    requireView().findViewById<RecyclerView>(R.id.imagesSelector).visibility = View.GONE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.imagesSelector).visibility = View.VISIBLE
                    imageAdapter.submitList(it)
                    if (requireView().findViewById<RecyclerView>(R.id.imagesSelector).adapter == null) {
                        requireView().findViewById<RecyclerView>(R.id.imagesSelector).adapter = imageAdapter
                    }
                }
            }
        )
        // Each new current timeline gets fresh gesture detectors bound to sizeEditor. sizeEditor
        // becomes the playback callback, and the timeline is connected to the live window, has its
        // transform initialised and is shown from time 0.
        timelineViewModel.currentTimeline.observe(viewLifecycleOwner, LiveDataObserver<NvsTimeline> {
            sizeEditor.timeline = it
            val liveWindow = sizeEditor.liveWindow
            val scaleDetector = ScaleGestureDetector(liveWindow.context, SizeEditorScaleListener(sizeEditor))
            val gestureDetector = GestureDetector(liveWindow.context, SizeEditorGestureListener(sizeEditor))
            liveWindow.setOnTouchListener(SizeEditorTouchListener(sizeEditor, scaleDetector, gestureDetector))
            NvsStreamingContext.getInstance().setPlaybackCallback(sizeEditor)
            NvsStreamingContext.getInstance().connectTimelineWithLiveWindowExt(it, liveWindow)
            sizeEditor.initTransform()
            sizeEditor.seekTo(it, 0L)
        })

        // The single-image and video edit events navigate with showDoneMenu set; finished pops
        // back to the media provider destination and removes that destination too.
        sizeViewModel.imageEdit.observe(viewLifecycleOwner, LiveDataObserver {
            findNavController().navigate(
                R.id.humuus2ImageEditAction,
                Bundle().apply {
                    putBoolean("showDoneMenu", true)
                })
        })
        sizeViewModel.videoEdit.observe(viewLifecycleOwner, LiveDataObserver {
            findNavController().navigate(
                R.id.humuus2VideoEditAction,
                Bundle().apply {
                    putBoolean("showDoneMenu", true)
                })
        })
        sizeViewModel.imagesEdit.observe(viewLifecycleOwner, LiveDataObserver {
            findNavController().navigate(R.id.humuus2ImagesEditAction, null)
        })
        sizeViewModel.finished.observe(viewLifecycleOwner, LiveDataObserver {
            findNavController().popBackStack(R.id.humuusMediaProviderDest, true)
        })
        // The loading flag is raised before an export and shows or hides the loading dialog.
        sizeViewModel.loading.observe(
            viewLifecycleOwner,
            Observer<Boolean> { ExportDialogs.toggleLoading(it, childFragmentManager) }
        )

        // Set last, after every observer is in place, so any updates the model makes from the
        // pending timeline reach them.
        timelineViewModel.apply {
            pendingTimeline.setValue(Resource(defaultTimeline))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.humuus_menu_done_night, menu)
        // Shows humuus_icon_next in place of the inflated item's own icon.
        menu.findItem(R.id.doneAction).setIcon(R.drawable.humuus_icon_next)
    }

    /**
     * Only the done action acts, and only once the live window has a size and the shared timelines
     * exist; otherwise the tap does nothing here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.doneAction) {
            val viewWidth = requireView().findViewById<EditorLiveWindow>(R.id.liveWindow).measuredWidth
            val viewHeight = requireView().findViewById<EditorLiveWindow>(R.id.liveWindow).measuredHeight
            val mediaSources = editorViewModel.timelines.value?.data
            if (viewWidth > 0 && viewHeight > 0 && mediaSources != null) {
                val viewP0 = PointF(0f, 0f)
                val viewP1 = PointF(viewWidth.toFloat(), viewHeight.toFloat())
                // The visible area in view pixels, from the origin to the window's measured size.
                val viewRect = RectF(viewP0.x, viewP0.y, viewP1.x, viewP1.y)

                val target = editorViewModel.exportTarget
                val targetIndex = editorViewModel.exportIndex

                val sizeViewModel = sizeViewModel

                // The first clip of the first source decides which route below is taken for all
                // sources.
                val videoType = mediaSources[0].getVideoTrackByIndex(0)!!.getClipByIndex(0).videoType
                val detailTimelines = mediaSources.map {
                    val streamingContext = NvsStreamingContext.getInstance()!!
                    val videoTrack = it.getVideoTrackByIndex(0)!!
                    val clip = videoTrack.getClipByIndex(0)!!
                    val timelineWidth = it.videoRes.imageWidth
                    val timelineHeight = it.videoRes.imageHeight
                    val fileInfo = streamingContext.getAVFileInfo(clip.filePath)
                    val rotation = fileInfo.getVideoStreamRotation(0)
                    val fileDimension = fileInfo.getVideoStreamDimension(0)
                    // For rotation values 1 and 3, the stream dimension's width and height trade
                    // places.
                    val videoWidth = if (rotation == 1 || rotation == 3)
                        fileDimension.height
                    else
                        fileDimension.width
                    val videoHeight = if (rotation == 1 || rotation == 3)
                        fileDimension.width
                    else
                        fileDimension.height
                    val videoControlWidth = viewRect.width()
                    val videoControlHeight = viewRect.height()
                    // Scale from timeline units to view pixels, chosen so the timeline covers the
                    // view. Example: a 1920x1080 timeline in a 1080x1080 view gives 1.78 > 1, so
                    // the ratio is 1080/1080 = 1.
                    val videoControlRatio =
                        if (timelineWidth.toFloat() / timelineHeight > videoControlWidth / videoControlHeight)
                            videoControlHeight / timelineHeight
                        else
                            videoControlWidth / timelineWidth
                    // The view rectangle in timeline units, centred on the origin with y pointing
                    // up, so top is positive; with the numbers above it spans -540 to 540 on both
                    // axes.
                    val originalBounding = RectF(0f, 0f, 0f, 0f).apply {
                        left = -1 * (videoControlWidth / 2) / videoControlRatio
                        right = (videoControlWidth - videoControlWidth / 2) / videoControlRatio
                        top = (videoControlHeight / 2) / videoControlRatio
                        bottom = (videoControlHeight / 2 - videoControlHeight) / videoControlRatio
                    }
                    val boundingWidth = abs(originalBounding.width())
                    val boundingHeight = abs(originalBounding.height())
                    val maxSize = if (clip.videoType == 1)
                        sizeViewModel.maxImageSize
                    else
                        sizeViewModel.maxVideoSize
                    // The output keeps the view's proportions, and its shorter side is capped by
                    // both maxSize and the file's size on that side. Example: a 1080x1080 bounding
                    // box, maxSize 720 and video height 1080 give 720x720.
                    val (finalWidth, finalHeight) =
                        if (boundingWidth < boundingHeight)
                            min(maxSize, videoWidth).run {
                                this to (this * boundingHeight / boundingWidth).toInt()
                            }
                        else
                            min(maxSize, videoHeight).run {
                                (this * boundingWidth / boundingHeight).toInt() to this
                            }
                    var transX = 0.0
                    var transY = 0.0
                    var scaleX = 1.0
                    var scaleY = 1.0
                    val fxCount = clip.fxCount
                    // If a clip has several Transform 2D effects, the last one's values win; these
                    // values from clip 0 are applied to every clip copied below.
                    for (i in 0 until fxCount) {
                        val fx = clip.getFxByIndex(i)
                        if (fx.builtinVideoFxName == "Transform 2D") {
                            scaleX = fx.getFloatVal("Scale X")
                            scaleY = fx.getFloatVal("Scale Y")
                            transX = fx.getFloatVal("Trans X")
                            transY = fx.getFloatVal("Trans Y")
                        }
                    }
                    // Each source becomes a new timeline at the output size, holding copies of its
                    // track-0 clips, each with a new Transform 2D effect.
                    ClipEditor.createTimeline(
                        finalWidth,
                        finalHeight,
                        ClipEditor.streamingContext()
                    ).apply {
                        val track = appendVideoTrack()!!
                        val clipCount = videoTrack.clipCount
                        for (clipIndex in 0 until clipCount) {
                            val imageClip = videoTrack.getClipByIndex(clipIndex)!!
                            val laterClip = track.addClip(
                                imageClip.filePath,
                                imageClip.inPoint
                            )
                            laterClip.appendBuiltinFx("Transform 2D")
                            // Images are cropped through a motion region with mode 2; videos are
                            // shifted through pan and scan instead.
                            if (laterClip.videoType == 1) {
                                laterClip.setImageMotionMode(2)
                                // Crop region in normalized image coordinates, clamped to [-1, 1]
                                val halfWidth = (timelineWidth / 2).toDouble()
                                val halfHeight = (timelineHeight / 2).toDouble()
                                val cropLeft = (originalBounding.left - transX) / halfWidth / scaleX
                                val cropRight =
                                    (originalBounding.right - transX) / halfWidth / scaleX
                                val cropTop = (originalBounding.top - transY) / halfHeight / scaleY
                                val cropBottom =
                                    (originalBounding.bottom - transY) / halfHeight / scaleY
                                // Each edge is clamped only on its outer side, so a value past the
                                // opposite side is kept.
                                val left = if (cropLeft < -1) -1.0 else cropLeft
                                val right = if (cropRight > 1) 1.0 else cropRight
                                val top = if (cropTop > 1) 1.0 else cropTop
                                val bottom = if (cropBottom < -1) -1.0 else cropBottom
                                val default = RectF(
                                    left.toFloat(),
                                    top.toFloat(),
                                    right.toFloat(),
                                    bottom.toFloat()
                                )
                                // The same region is used for start and end, passed as two
                                // separate RectF objects.
                                laterClip.setImageMotionROI(default, RectF(default))
                            } else {
                                // The offset on one axis, as a share of the spare room on that
                                // axis, becomes the pan, and transX wins when both offsets are
                                // set. Example: width 1920, bounding 1080 and transX 210 give
                                // 2*210/840 = 0.5, so pan is -0.5 with scan 1. The type is Number
                                // because the fallback is Int 0.
                                val n: Number = when {
                                    transX != 0.0 -> 2 * transX / (timelineWidth - boundingWidth)
                                    transY != 0.0 -> 2 * transY / (timelineHeight - boundingHeight)
                                    else -> 0
                                }
                                laterClip.setPanAndScan(-n.toFloat(), 1f)
                            }
                        }
                        EditorConfig.applyTo(sizeViewModel.config, this)
                        EditorConfig.applyTo(sizeViewModel.config, this)
                    }
                }
                // Video type 0 on the first clip sends only the first built timeline to the video
                // editor. Otherwise several sources go to the multi-image editor, and a single
                // image is exported when a target exists or else opened in the image editor.
                if (videoType == 0) {
                    sizeViewModel.mutableVideoEdit.value = Resource(detailTimelines[0])
                } else if (mediaSources.size > 1) {
                    sizeViewModel.mutableImagesEdit.value = Resource(detailTimelines)
                } else {
                    if (target != null) {
                        // The loading flag is raised before the export starts in the size model's
                        // coroutine scope, which outlives this view.
                        sizeViewModel.mutableLoading.setValue(true)
                        sizeViewModel.viewModelScope.launch {
                            sizeViewModel.export(detailTimelines, target, targetIndex)
                        }
                    } else {
                        sizeViewModel.mutableImageEdit.value = Resource(detailTimelines[0])
                    }
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs once, because it removes itself before fitting; applyRadioSize registers it again if
     * the window is still unmeasured. Returning true lets the current frame draw.
     */
    override fun onPreDraw(): Boolean {
        requireView().findViewById<EditorLiveWindow>(R.id.liveWindow).viewTreeObserver.removeOnPreDrawListener(
            this
        )
        val radios = timelineViewModel.radios.value ?: return true
        radios.find { it.selected }?.let {
            applyRadioSize(it.ratio, false)
        }
        return true
    }

    /**
     * Fullscreen is reapplied on every resume, and playback resumes only when the context reports
     * it paused.
     */
    override fun onResume() {
        super.onResume()
        applyFullscreen()
        NvsStreamingContext.getInstance()
            .run {
                when {
                    isPlaybackPaused ->
                        resumePlayback()
                }
            }
    }

    /**
     * Drops any pending pre-draw registration, pauses playback and gives the system bars the style
     * that matches dark mode.
     */
    override fun onStop() {
        super.onStop()
        requireView().findViewById<EditorLiveWindow>(R.id.liveWindow).viewTreeObserver.removeOnPreDrawListener(
            this
        )
        NvsStreamingContext.getInstance().pausePlayback()
        requireActivity().window.decorView.setDarkSystemBars(requireContext().isDarkMode())
    }

    /**
     * When focus returns while the fragment is resumed, the fullscreen flags are applied again.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            if (isResumed) {
                applyFullscreen()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Items count as the same only when fully equal, while their contents are compared by path
     * alone.
     */
    private inner class ImageAdapter : ListAdapter<ImageItem, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<ImageItem>() {
        override fun areItemsTheSame(oldItem: ImageItem, newItem: ImageItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: ImageItem, newItem: ImageItem): Boolean {
            return oldItem.path == newItem.path
        }
    }) {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as ImageViewHolder<*>
            val image = getItem(position)
            val binding = holder.binding as HolderImageBinding
            binding.setFragment(this@SizeEditFragment)
            binding.setImageUri(image.path)
            binding.setSelected(image.selected)
            binding.executePendingBindings()

            // The position is read from the holder at click time, so it follows items that moved
            // after binding.
            holder.itemView.setOnClickListener {
                timelineViewModel.selectImage(holder.adapterPosition)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
            return ImageViewHolder(
                HolderImageBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).also {
                    // Each image view's background is tinted with the theme's colorOnPrimary.
                    it.imageView.backgroundTintList = ColorStateList.valueOf(
                        requireContext().resolveAttrData(R.attr.colorOnPrimary)
                    )
                }
            )
        }
    }
}

/** The word of a crop ratio's tab, by the tab's id: square, wide or tall. */
fun ratioTabWord(tabId: Int) = when (tabId) {
    // Any id other than the square and horizontal ones falls through to the vertical word.
    R.id.tabSquare -> R.string.humuus_ratio_square
    R.id.tabHorizontal -> R.string.humuus_ratio_horizontal
    else -> R.string.humuus_ratio_vertical
}
