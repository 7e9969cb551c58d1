/*
 * Runs a video editing screen: it previews the timeline in a live window, switches between filter,
 * trim and cover editors through tabs, toggles mute, and compiles the trimmed range to an mp4 when
 * the done action is chosen. The editor view model is shared with the previous back-stack
 * destination and the export view model with the current one. The timeline view model is built
 * from both, and the filter view model is built from its timeline. onActivityCreated connects the
 * streaming context and builds the editors and tabs. onResume registers the focus and pre-draw
 * listeners and onStop removes them. Each playback EOF restarts the trimmed range.
 */
package com.solranor.media.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs

import com.google.android.material.tabs.TabLayout
import com.meicam.sdk.NvsRational
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.solranor.humuus.App
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.imgs.R

import com.solranor.humuus.LiveDataObserver as EventObserver
import com.solranor.humuus.SavedStateFactory as ViewModelFactory
import app.lib.core.databinding.HumuusEditorFragBinding
import app.core.ui.widget.dialog.ExportDialogs
import app.util2.applySystemBarStyle
import app.util2.createCacheFile
import app.util2.defaultSystemBarStyle
import app.util2.getDimensionPixelSize2
import app.util2.dpToPx
import app.util2.findNavController2
import com.solranor.media.editor.ClipInfo as MediaClip
import app.lib.media.edit.CompileCallback
import app.lib.media.edit.CoverEditor
import app.core.media.edit.EditorViewModel
import com.solranor.media.editor.ExportViewModel
import modules.app.media.editor.FilterEditor
import modules.app.media.editor.FilterViewModel
import modules.app.media.editor.PlaybackRangeHelper
import modules.app.media.editor.TabEditor
import app.lib.media.edit.TimelineEditorViewModel
import app.lib.media.edit.TrimEditor
import app.lib.media.edit.VideoEditFragmentArgs
import app.lib.media.export.ExportManager

import java.util.Hashtable

import kotlinx.android.synthetic.main.humuus_editor_frag.*

// 编辑界面controller
class VideoEditFragment : BaseToolbarFragment(), TabLayout.OnTabSelectedListener,
    ViewTreeObserver.OnWindowFocusChangeListener,
    ViewTreeObserver.OnPreDrawListener,
    NvsStreamingContext.PlaybackCallback {
    // The three editors are assigned in onActivityCreated before the tab listener is registered,
    // so editorForTab only reads them after they are set.
    private lateinit var filterEditor: FilterEditor
    private lateinit var trimEditor: TrimEditor
    private lateinit var selectCoverEditor: CoverEditor
    // Called at startup and again on each EOF, so the preview keeps replaying between the in and
    // out points.
    private val playbackRangeHelper = PlaybackRangeHelper()
    private val navArgs: VideoEditFragmentArgs by navArgs()

    // Shared with the previous back-stack destination; the `!!` throws if this screen has no
    // previous entry.
    private val editorViewModel: EditorViewModel by viewModels({ findNavController2(this).previousBackStackEntry!! })

    private val exportViewModel: ExportViewModel by viewModels({ findNavController2(this).currentBackStackEntry!! })

    // The factory needs editorViewModel.videoEdit to already hold a timeline, otherwise the `!!`
    // throws on first access; omd5s becomes a list, or null when absent.
    private val timelineEditorViewModel: TimelineEditorViewModel by viewModels(
        factoryProducer = {
            ViewModelFactory(this) {
                TimelineEditorViewModel(
                    editorViewModel.config,
                    editorViewModel.videoEdit.value?.data!!,
                    exportViewModel,
                    editorViewModel.omd5s?.let { it.toList() }
                )
            }
        }
    )

    // Building this reads timelineEditorViewModel.timeline, so the first access also creates the
    // timeline view model.
    private val filterViewModel: FilterViewModel by viewModels(
        factoryProducer = {
            ViewModelFactory(this) { FilterViewModel(timelineEditorViewModel.timeline) }
        }
    )

    // Lazy because requireContext is only valid once the fragment is attached; it gives 10dp in
    // pixels for the tab bottom padding.
    private val bottomPadding by lazy { dpToPx(requireContext(), 10f) }

    // Hands the insets back untouched.
    override fun onApplyWindowInsets(v: View, insets: WindowInsets) = insets

    // Removes the timeline held by the shared editor view model from the streaming context; does
    // nothing when no timeline was posted.
    private fun cleanListChanged() {
        editorViewModel.videoEdit.value?.data?.let {
            NvsStreamingContext.getInstance().removeTimeline(it)
        }
    }

    // A null tab or an unknown id gives null, so the ?. calls in the tab callbacks skip it.
    private fun editorForTab(tab: TabLayout.Tab?): TabEditor? = when (tab?.id) {
        R.id.tabFilter -> filterEditor
        R.id.tabTrim -> trimEditor
        R.id.tabCover -> selectCoverEditor
        else -> null
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        editorForTab(tab)?.deactivate()
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Stored so the same tab is selected again when the view is rebuilt; a null tab is stored
        // as position 0.
        timelineEditorViewModel.selectedTab = tab?.position ?: 0
        editorForTab(tab)?.activate()
    }

    override fun onBackPressed(): Boolean {
        cleanListChanged()
        // Returning false lets normal back handling go on after the timeline is removed.
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return HumuusEditorFragBinding.inflate(inflater, container, false).root
    }

    private fun hideSystemUi() {
        // ORs the flags into the current visibility so other flags already set are kept.
        requireView().let { it.systemUiVisibility =
            it.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        // Posting runs the bar style change from the view's message queue rather than inside this
        // call.
        requireView().post {
            activity?.window?.decorView?.let { applySystemBarStyle(it, true) }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        liveWindow.setFillMode(0)
        NvsStreamingContext.getInstance()
            .connectTimelineWithLiveWindowExt(timelineEditorViewModel.timeline, liveWindow)
        NvsStreamingContext.getInstance().setPlaybackCallback(this@VideoEditFragment)
        NvsStreamingContext.getInstance().seekTimeline(
            timelineEditorViewModel.timeline, timelineEditorViewModel.inPoint, 1, 0)
        playbackRangeHelper.play(
            timelineEditorViewModel.timeline, timelineEditorViewModel.inPoint, timelineEditorViewModel.outPoint)
        // All three editors draw into the same controllerContainer and edit the same timeline.
        filterEditor = FilterEditor(this@VideoEditFragment,
            filterViewModel, controllerContainer, timelineEditorViewModel.timeline)
        trimEditor = TrimEditor(
            timelineEditorViewModel, controllerContainer, timelineEditorViewModel.timeline)
        selectCoverEditor = CoverEditor(timelineEditorViewModel, controllerContainer,
            timelineEditorViewModel.timeline
        )
        actionBarSafe?.setDisplayHomeAsUpEnabled(false)
        // Each tab is added as selected only when the bar is still empty, so the filter tab is
        // selected before any listener exists.
        tabLayout.newTab().apply {
            setId(R.id.tabFilter)
            setCustomView(R.layout.humuus_tab_item)
            customView?.setPadding(0, 0, 0, bottomPadding)
            setIcon(R.drawable.humuus_icon_filter_edit)
        }.let { tabLayout.addTab(it, tabLayout.tabCount == 0) }

        tabLayout.newTab().apply {
            setId(R.id.tabTrim)
            setCustomView(R.layout.humuus_tab_item)
            customView?.setPadding(0, 0, 0, bottomPadding)
            setIcon(R.drawable.humuus_icon_trim)
        }.let { tabLayout.addTab(it, tabLayout.tabCount == 0) }

        tabLayout.newTab().apply {
            setId(R.id.tabCover)
            setCustomView(R.layout.humuus_tab_item)
            customView?.setPadding(0, 0, 0, bottomPadding)
            setIcon(R.drawable.humuus_icon_cover)
        }.let { tabLayout.addTab(it, tabLayout.tabCount == 0) }

        tabLayout.addOnTabSelectedListener(this@VideoEditFragment)
        tabLayout.selectTab(
            tabLayout.getTabAt(timelineEditorViewModel.selectedTab), true)
        // With position 0 the filter tab is already selected, so selectTab fires no onTabSelected;
        // this call activates its editor by hand.
        if (timelineEditorViewModel.selectedTab == 0) {
            onTabSelected(tabLayout.getTabAt(0))
        }

        // Restores the stored mute state on the button before the click handler toggles it.
        muteButton.isSelected = timelineEditorViewModel.muted
        muteButton.setOnClickListener {
            muteButton.isSelected = !muteButton.isSelected
            timelineEditorViewModel.muted = muteButton.isSelected
            // Muted gives 0f; unmuted gives null, which the elvis turns into 1f. Both channels of
            // every video track get that gain, e.g. muted sets 0f, 0f on each track.
            timelineEditorViewModel.run {
                (if (muted) 0f else null) ?: 1f
            }.let { volume ->
                repeat(timelineEditorViewModel.timeline.videoTrackCount()) {
                    timelineEditorViewModel.timeline.getVideoTrackByIndex(it)?.setVolumeGain(volume, volume)
                }
            }
        }

        timelineEditorViewModel.loading.observe(viewLifecycleOwner, Observer<Boolean> {
            ExportDialogs.toggleLoading(it, childFragmentManager)
        })

        // With a clip editor present, the clip at clipIndex is replaced by the first exported clip
        // and the stack pops past the media provider destination. Without one it navigates to
        // publishing. The `!!` and first() throw if no exported clip exists.
        timelineEditorViewModel.exportedClip.observe(viewLifecycleOwner, EventObserver<Unit> {
            val clipEditor = editorViewModel.clipEditor
            val clipIndex = editorViewModel.clipIndex
            if (clipEditor != null) {
                val clip = exportViewModel.exportedClips.value!!.data.first()
                clipEditor.replaceClips(
                    clipIndex,
                    listOf(MediaClip(clip.path, clip.coverPath, clip.duration))
                )
                findNavController2(this@VideoEditFragment).popBackStack(R.id.humuusMediaProviderDest, true)
            } else {
                findNavController2(this@VideoEditFragment).navigate(R.id.humuus2PostPublishAction, Bundle())
            }
        })

        // Controls, tabs and mute button are shown or hidden together.
        if (editorViewModel.showControls) {
            controllerContainer.visibility = View.VISIBLE
            tabLayout.visibility = View.VISIBLE
            muteButton.visibility = View.VISIBLE
        } else {
            controllerContainer.visibility = View.GONE
            tabLayout.visibility = View.GONE
            muteButton.visibility = View.GONE
        }

        // With controls shown, the top margin is the toolbar minimum height plus the top system
        // inset; otherwise it is 0. Layout is requested only when the margin changes, so repeated
        // insets do not cause repeated layouts.
        liveWindowContainer.setOnApplyWindowInsetsListener { v, insets ->
            (v.layoutParams as ViewGroup.MarginLayoutParams).let {
                if (editorViewModel.showControls) {
                    val topMargin = getDimensionPixelSize2(
                        requireContext(),
                        R.dimen.humuus_gallery_toolbar_min_height
                    ) + insets.systemWindowInsetTop
                    if (it.topMargin != topMargin) {
                        it.topMargin = topMargin
                        v.requestLayout()
                    }
                } else {
                    if (it.topMargin != 0) {
                        it.topMargin = 0
                        v.requestLayout()
                    }
                }
            }
            insets
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The done item only appears when the navigation argument asks for it.
        if (navArgs.showDoneAction) {
            inflater.inflate(R.menu.humuus_menu_done_night, menu)
            menu.findItem(R.id.doneAction).setIcon(R.drawable.humuus_icon_next)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem) =
        if (R.id.doneAction == item.itemId) {
            timelineEditorViewModel.run {
                val file = createCacheFile(App.instance, "mp4")
                val compileVideoTrackIndex = 0
                // Only track 0 is checked; the `!!` throws if the timeline has no video track.
                val videoTrack = timeline.getVideoTrackByIndex(compileVideoTrackIndex)!!
                val streamingContext = NvsStreamingContext.getInstance()
                val compileProfile = Hashtable<String, Any>()
                // Encoder settings come from the timeline view model and are applied to the shared
                // streaming context before compiling.
                compileProfile["gopsize"] = gopSize
                compileProfile["bitrate"] = bitrate
                compileProfile["audio bitrate"] = audioBitrate
                compileProfile["lossless audio"] = true
                compileProfile["optimize-for-network-use"] = true
                compileProfile["use operating rate"] = true
                compileProfile["fps"] = NvsRational(fps, 1)
                streamingContext.setCompileConfigurations(compileProfile)
                // The output height follows the timeline's video resolution.
                streamingContext.setCustomCompileVideoHeight(timeline.videoRes.imageHeight)
                // Mute is read back from track 0's gain, which the mute button sets to 0f on both
                // channels. Flag 4 is passed when muted and 0 otherwise, and the same muted value
                // goes to the callback.
                val muted = videoTrack.volumeGain.run { leftVolume == 0f && rightVolume == 0f }
                val compileFlags = if (muted) 4 else 0
                // Registered before compileTimeline is called, so it is in place before compiling
                // starts.
                ExportManager.callbacks.add(
                    CompileCallback(this, file, streamingContext, muted)
                )
                streamingContext.compileTimeline(
                    timeline,
                    inPoint, // 确保编码的是裁剪后的范围
                    outPoint,
                    file.absolutePath, // 编码文件路径
                    256,
                    1,
                    compileFlags
                )

                // Set as soon as compileTimeline returns, not when compiling finishes.
                compileResult.value = true
            }
            // Returning true marks the done item as handled.
            true
        } else super.onOptionsItemSelected(item)

    override fun onPause() {
        super.onPause()
        requireActivity().run {
            // Restores the default system bar style that hideSystemUi changed.
            applySystemBarStyle(window.decorView, defaultSystemBarStyle(requireContext()))
        }
    }

    override fun onStop() {
        super.onStop()
        requireView().run {
            viewTreeObserver.removeOnWindowFocusChangeListener(this@VideoEditFragment)
            viewTreeObserver.removeOnPreDrawListener(this@VideoEditFragment)
        }
        // Playback is paused here; onResume resumes it if it is still paused.
        NvsStreamingContext.getInstance().pausePlayback()
    }

    // 这里重新唤起预览
    override fun onResume() {
        super.onResume()
        hideSystemUi()
        requireView().run {
        // Removing first keeps a single focus listener registration across repeated resumes.
        viewTreeObserver.removeOnWindowFocusChangeListener(this@VideoEditFragment)
        viewTreeObserver.addOnWindowFocusChangeListener(this@VideoEditFragment)
        viewTreeObserver.addOnPreDrawListener(this@VideoEditFragment)
        }
        val nvsStreamingContext = NvsStreamingContext.getInstance()
        if (nvsStreamingContext.isPlaybackPaused) {
            nvsStreamingContext.resumePlayback()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Reapplies immersive mode when focus comes back while resumed, e.g. after a dialog
        // closes.
        if (hasFocus && isResumed) {
            hideSystemUi()
        }
    }

    // 按视频宽高比把预览窗口缩放到容器内
    override fun onPreDraw(): Boolean {
        // Removes itself, so sizing runs once per registration in onResume.
        requireView().viewTreeObserver.removeOnPreDrawListener(this)
        val imageWidth = timelineEditorViewModel.timeline.videoRes.imageWidth
        val imageHeight = timelineEditorViewModel.timeline.videoRes.imageHeight
        val containerWidth =
            liveWindowContainer.measuredWidth
        val containerHeight =
            liveWindowContainer.measuredHeight
        val aspectRatio = imageWidth.toFloat() / imageHeight.toFloat()
        val containerAspectRatio = containerWidth.toFloat() / containerHeight.toFloat()
        // Fits the video inside the container keeping its ratio, with integer division. E.g. a
        // 1080x1920 video in a 1080x1500 container: 0.5625 < 0.72, so width = 1080*1500/1920 = 843
        // and height = 1500.
        val (width, height) = if (aspectRatio > containerAspectRatio) {
            containerWidth to imageHeight * containerWidth / imageWidth
        } else {
            imageWidth * containerHeight / imageHeight to containerHeight
        }
        val layoutParams = liveWindow.layoutParams
        // Draws only once both the params and the measured size match; otherwise it sets the new
        // size, requests a parent layout and cancels this draw.
        return if (layoutParams.width == width && layoutParams.height == height) {
            liveWindow.measuredWidth == width && liveWindow.measuredHeight == height
        } else {
            layoutParams.width = width
            layoutParams.height = height
            liveWindow.parent.requestLayout()
            false
        }
    }

    override fun onPlaybackStopped(p0: NvsTimeline?) {
    }

    override fun onPlaybackPreloadingCompletion(p0: NvsTimeline?) {
    }

    override fun onPlaybackEOF(timeline: NvsTimeline?) {
        // Ignores EOF from other timelines; for this one it replays from in point to out point.
        if (timelineEditorViewModel.timeline == timeline) {
            playbackRangeHelper.play(timelineEditorViewModel.timeline, timelineEditorViewModel.inPoint,
                timelineEditorViewModel.outPoint
            )
        }
    }
}
