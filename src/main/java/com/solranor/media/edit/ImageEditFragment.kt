/*
 * Hosts an image editor that previews one shared timeline in a live window, loops its playback,
 * and lets three tab-driven editors (filter, beauty, adjustment) work on that timeline through the
 * same controller container. Selecting a tab activates its editor and deactivates the previous
 * one, and the chosen position is stored in the timeline view model so it can be restored. The
 * done action starts an export, and its result either goes to the publish screen through the
 * export view model or replaces a clip in the caller's clip editor. View-tree listeners added in
 * onResume and removed in onStop keep the system bars hidden and fit the preview to the image's
 * aspect ratio.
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
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.Tab
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.imgs.R
import kotlinx.coroutines.launch
import com.solranor.humuus.LiveDataObserver
import com.solranor.humuus.Resource
import com.solranor.humuus.SavedStateFactory as ViewModelFactory
import app.lib.core.databinding.HumuusEditorFragBinding
import app.core.ui.widget.dialog.ExportDialogs
import app.util2.getDimensionPixelSize2
import app.util2.dpToPx
import app.util2.isLightTheme
import app.util2.findNavController2
import app.util2.setLightStatusBar
import com.solranor.media.editor.ClipInfo as ClipData
import modules.app.media.editor.AdjustmentEditor
import modules.app.media.editor.AdjustmentViewModel
import modules.app.media.editor.BeautyEditor
import modules.app.media.editor.BeautyViewModel
import app.core.media.edit.EditorViewModel
import com.solranor.media.editor.ExportViewModel
import modules.app.media.editor.FilterEditor
import modules.app.media.editor.FilterViewModel
import modules.app.media.editor.ImageEditArgs
import modules.app.media.editor.PlaybackRangeHelper
import modules.app.media.editor.TabEditor
import modules.app.media.editor.TimelineViewModel2

/**
 * The fragment registers itself as tab listener, view-tree listener and playback callback of the
 * process-wide streaming context, so callbacks can arrive while its view is absent.
 */
class ImageEditFragment : BaseToolbarFragment(), TabLayout.OnTabSelectedListener,
    ViewTreeObserver.OnWindowFocusChangeListener,
    ViewTreeObserver.OnPreDrawListener,
    NvsStreamingContext.PlaybackCallback {


    private val navArgs by navArgs<ImageEditArgs>()

    /**
     * Used to play the timeline from 0 to -1 at start and again after every end of playback.
     */
    private val timelineSeeker = PlaybackRangeHelper()

    /**
     * Created in onActivityCreated before the tab listener is added; getEditorForTab would throw
     * if a tab event came earlier.
     */
    lateinit var filterEditor: FilterEditor
    lateinit var beautyEditor: BeautyEditor
    lateinit var adjustmentEditor: AdjustmentEditor

    /**
     * Scoped to the previous back stack entry, so this view model is shared with the screen that
     * navigated here; the !! throws if there is none.
     */
    private val editorViewModel: EditorViewModel by viewModels({
      findNavController2().previousBackStackEntry!!
    })
    /**
     * Scoped to this destination's own back stack entry.
     */
    private val exportViewModel: ExportViewModel by viewModels({
      findNavController2().currentBackStackEntry!!
    })
    /**
     * Built on first access; it throws if the editor's imageEdit value or its data is still null,
     * and passes omd5s as a list or null.
     */
    private val timelineViewModel:TimelineViewModel2 by viewModels({ this }) {
      ViewModelFactory(this) {
        TimelineViewModel2(
          editorViewModel.config, editorViewModel.imageEdit.value?.data!!,
          editorViewModel.omd5s?.let { it.toList() })
      }
    }

    /**
     * All three tool view models receive the same timeline object, so touching any of them also
     * creates timelineViewModel.
     */
    private val filterViewModel:FilterViewModel by viewModels({this}){
      ViewModelFactory(this) { FilterViewModel(timelineViewModel.timeline) }
    }
    private val beautyViewModel:BeautyViewModel by viewModels({this}){
      ViewModelFactory(this) { BeautyViewModel(timelineViewModel.timeline) }
    }
    private val adjustmentViewModel:AdjustmentViewModel  by viewModels({this}){
      ViewModelFactory(this) { AdjustmentViewModel(timelineViewModel.timeline) }
    }


    /**
     * Null for a null tab or any unknown id, so callers skip activate/deactivate.
     */
    private fun getEditorForTab(tab: Tab?): TabEditor?=
        when(tab?.id){
            R.id.tabFilter ->filterEditor
            R.id.tabBeauty ->beautyEditor
            R.id.tabAdjustment ->adjustmentEditor
            else ->null
        }

     /**
      * 10dp in pixels, used as each tab's bottom padding; needs an attached context on first read.
      */
     val tabPadding  by lazy {
        requireContext().dpToPx(10F)
    }


    /**
     * The flags are ORed onto the current visibility so flags already set stay in place; the light
     * status bar call is posted to the view's queue instead of running immediately.
     */
    private fun setFullscreenFlags(){
        requireView().apply {
            systemUiVisibility = systemUiVisibility or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }

        requireView().post {
            activity?.window?.decorView?.setLightStatusBar(true)
        }
    }


    /**
     * Insets pass through unchanged, so nothing is consumed here.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
      return insets
    }

    /**
     * Editors must exist before tabs are selected below, because onTabSelected calls activate on
     * them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val timeline = timelineViewModel.timeline
        filterEditor = FilterEditor(this,filterViewModel,requireView().findViewById<FrameLayout>(R.id.controllerContainer),timeline)
        beautyEditor = BeautyEditor(this,beautyViewModel,requireView().findViewById<FrameLayout>(R.id.controllerContainer),timeline)
        adjustmentEditor = AdjustmentEditor(
            this,
            adjustmentViewModel,
            requireView().findViewById<FrameLayout>(R.id.controllerContainer),
            timeline
        )

      actionBarSafe?.setDisplayHomeAsUpEnabled(false)

      // Binds the timeline to the preview, routes playback events here, and seeks to time 0 before
      // playback starts.
      NvsStreamingContext.getInstance().apply {

        connectTimelineWithLiveWindowExt(timeline,requireView().findViewById<EditorLiveWindow>(R.id.liveWindow))
        setPlaybackCallback(this@ImageEditFragment)
        seekTimeline(timeline,0L, 1,0)
      }

      // Play the whole timeline from the start
      timelineSeeker.play(timeline,0L,-1)

      // Tabs are added as filter, beauty, adjustment, so positions 0, 1, 2 match the index saved
      // in selectedTabIndex.
      requireView().findViewById<TabLayout>(R.id.tabLayout).run {
        addTab(newTab().apply {
          setId(R.id.tabFilter)
          setCustomView(R.layout.humuus_tab_item)
          customView?.setPadding(0, 0, 0, tabPadding)
          setIcon(R.drawable.humuus_icon_filter_edit)
        })

        addTab(newTab().apply {
          setId(R.id.tabBeauty)
          setCustomView(R.layout.humuus_tab_item)
          customView?.setPadding(0, 0, 0, tabPadding)
          setIcon(R.drawable.humuus_icon_beauty_edit)
        })

        addTab(newTab().apply {
          setId(R.id.tabAdjustment)
          setCustomView(R.layout.humuus_tab_item)
          customView?.setPadding(0, 0, 0, tabPadding)
          setIcon(R.drawable.humuus_icon_adjustment_edit)
        })

        // 添加标签点击监听器
        addOnTabSelectedListener(this@ImageEditFragment)
      }

      // Restore selected tab and update UI
      requireView().findViewById<TabLayout>(R.id.tabLayout).selectTab(requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(timelineViewModel.selectedTabIndex), true)
      // addTab already selected position 0 before the listener was attached, so selecting it again
      // only reaches onTabReselected; this call activates the filter editor. For index 2,
      // selectTab instead sends unselected for tab 0 and selected for tab 2.
      if (timelineViewModel.selectedTabIndex == 0) {
        onTabSelected(requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(0))
      }


      // Shows or hides the loading dialog in the child fragment manager.
      timelineViewModel.loading.observe(viewLifecycleOwner, Observer {
        ExportDialogs.toggleLoading(it, childFragmentManager)
      })


      // With no clip editor, the exported clip becomes a one-item list for the publish screen;
      // otherwise it replaces the clip at clipIndex and the stack pops back through the media
      // provider destination, inclusive.
      timelineViewModel.exportResult.observe(viewLifecycleOwner, LiveDataObserver {
        val clipEditor = editorViewModel.clipEditor
        val index = editorViewModel.clipIndex

        when(clipEditor){
          null->{
            exportViewModel.exportedClips.value = Resource(listOf(it))
            findNavController2().navigate(R.id.humuus2PostPublishAction,Bundle())
          }
          else->{
            clipEditor.replaceClips(index, listOf(ClipData(it.path,it.width,it.height)))
            findNavController2().popBackStack(R.id.humuusMediaProviderDest,true)
          }
        }


        })

      // Change visibility
      if (editorViewModel.showControls) {
        // Controls and tabs are always shown or hidden together.
        requireView().findViewById<FrameLayout>(R.id.controllerContainer).visibility = View.VISIBLE
        requireView().findViewById<TabLayout>(R.id.tabLayout).visibility = View.VISIBLE
      } else {
        requireView().findViewById<FrameLayout>(R.id.controllerContainer).visibility = View.GONE
        requireView().findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
      }

      // With controls shown, the top margin is toolbar min height plus top inset, e.g. 56 + 24 =
      // 80 px; otherwise 0. Layout is requested only when the margin changes.
      requireView().findViewById<FrameLayout>(R.id.liveWindowContainer).setOnApplyWindowInsetsListener{v,insets->
        val params=v.layoutParams as ViewGroup.MarginLayoutParams
        if (editorViewModel.showControls){

          val h=requireContext().getDimensionPixelSize2(R.dimen.humuus_gallery_toolbar_min_height)+insets.systemWindowInsetTop

          if (params.topMargin!= h){
            params.topMargin=h
            v.requestLayout()
          }
        }else{
          if (params.topMargin!=0){
            params.topMargin=0
            v.requestLayout()
          }
        }
        insets
      }

    }

    /**
     * Only in night mode, the timeline held by the editor view model is removed from the shared
     * context; returning false leaves the press unconsumed.
     */
    override fun onBackPressed(): Boolean {
        if (navArgs.isNight) {
            editorViewModel.imageEdit.value?.data?.let {
                NvsStreamingContext.getInstance().removeTimeline(it)
                // TODO: 是否还需要 removeLiveWindow ?
            }
        }
        return false
    }



    /**
     * The done menu exists only in night mode, so export can only be started then.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (navArgs.isNight) {
            inflater.inflate(R.menu.humuus_menu_done_night, menu)
            menu.findItem(R.id.doneAction).setIcon(R.drawable.humuus_icon_next)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return HumuusEditorFragBinding.inflate(inflater, container, false).root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.doneAction -> {
              // Loading goes true before the export is launched so the dialog appears at once; the
              // result arrives through exportResult.
              timelineViewModel.mutableLoading.value = true
              // Launched in the view model's scope, so the export is not tied to this fragment's
              // view.
              timelineViewModel.viewModelScope.launch {
                timelineViewModel.export()
              }
              return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Undoes the light status bar from setFullscreenFlags by matching the current theme.
     */
    override fun onPause() {
        super.onPause()

        // 恢复状态栏颜色的问题
        requireActivity().window.decorView.setLightStatusBar(requireContext().isLightTheme())
    }

    override fun onPlaybackEOF(p0: NvsTimeline?) {
        // The shared context may still call this screen after its view is gone.
        view ?: return
        val timeline = timelineViewModel.timeline
        val seeker = timelineSeeker

        // Restarting at 0 each time playback ends makes the preview loop.
        seeker.play(timeline, 0, -1) /*loop forever*/
    }

    override fun onPlaybackPreloadingCompletion(p0: NvsTimeline?) {}

    // 调整 LiveWindow 的大小使之刚好能放入containerLayout
    override fun onPreDraw(): Boolean {
        // The listener removes itself so the sizing runs once per registration; onResume adds it
        // again.
        requireView().viewTreeObserver.removeOnPreDrawListener(this)

        val imageWidth = timelineViewModel.timeline.videoRes.imageWidth
        val imageHeight = timelineViewModel.timeline.videoRes.imageHeight
        val fWidth = requireView().findViewById<FrameLayout>(R.id.liveWindowContainer).measuredWidth
        val fHeight = requireView().findViewById<FrameLayout>(R.id.liveWindowContainer).measuredHeight
        // Fits the image inside the container keeping its ratio, with integer division. Example:
        // image 1920x1080 in a 1080x1500 container; 1.78 > 0.72, so width 1080 and height
        // 1080*1080/1920 = 607.
        val (width, height) = if (imageWidth.toFloat() / imageHeight > fWidth.toFloat() / fHeight) fWidth to imageHeight * fWidth / imageWidth
        else imageWidth * fHeight / imageHeight to fHeight

        return requireView().findViewById<EditorLiveWindow>(R.id.liveWindow).run {
            // If the params already match, the frame draws only when the measured size matches
            // too; otherwise the new size is set, the parent relayouts and this frame's draw is
            // cancelled.
            if (layoutParams.width == width && layoutParams.height == height) this.measuredWidth == width && this.measuredHeight == height
            else {
                layoutParams.width = width
                layoutParams.height = height

                parent.requestLayout()

                false
            }
        }
    }

    override fun onPlaybackStopped(p0: NvsTimeline?) {}

    override fun onResume() {
        super.onResume()

        setFullscreenFlags()

        // Removing before adding keeps repeated resumes from registering the listeners twice.
        requireView().viewTreeObserver.apply {
            removeOnWindowFocusChangeListener(this@ImageEditFragment)
            removeOnPreDrawListener(this@ImageEditFragment)
            addOnWindowFocusChangeListener(this@ImageEditFragment)
            addOnPreDrawListener(this@ImageEditFragment)
        }
    }

    override fun onStop() {
        super.onStop()

        // Listeners stay attached only between onResume and onStop.
        requireView().viewTreeObserver.apply {
            removeOnWindowFocusChangeListener(this@ImageEditFragment)
            removeOnPreDrawListener(this@ImageEditFragment)
        }
    }

    override fun onTabReselected(tab: Tab?) {}

    override fun onTabSelected(tab: Tab?) {
        // A null tab is stored as position 0.
        timelineViewModel.selectedTabIndex = tab?.position ?: 0
        getEditorForTab(tab)?.activate()
    }

    override fun onTabUnselected(tab: Tab?) {
        getEditorForTab(tab)?.deactivate()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Reapplies the hidden-bar flags when the window regains focus while the fragment is
        // resumed.
        if (hasFocus && isResumed) setFullscreenFlags()
    }

    override fun onDestroyView() {

        super.onDestroyView()

    }

}
