/*
 * Hosts the media picker's gallery and camera pages under an optional tab bar, keeping the window
 * fullscreen while it is shown. The tabs are built in onActivityCreated from the navigation
 * request: gallery first, then photo and video only when the request allows them. Choosing a tab
 * goes through onTabSelected into showTab, which adds or shows one child fragment and hides and
 * caps the other. The selected index lives in the tabState view model, so it is restored on
 * rebuild. Results from the two view models are observed once per view and handed to navigation
 * actions.
 */
package com.solranor.media

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.navArgs
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.camera.CameraViewModel
import app.databinding.TabBinding2
import app.media.picker.CloseFragmentAction
import app.media.picker.CloseFragmentButtonAction
import app.media.picker.ImageSizeEditNavigation
import app.media.picker.MediaProviderFragmentArgs
import app.media.picker.MediaProviderViewModel
import app.media.picker.PostPublishButtonNavigation
import app.media.picker.PostPublishNavigation
import app.media.picker.PreviewNavigation
import app.util2.Logger2
import app.util2.isDarkMode
import app.util2.replaceSystemInsets
import app.util2.setLightStatusBar
import com.google.android.material.tabs.TabLayout
import com.solranor.humuus.BaseFragment
import com.solranor.imgs.R
import com.solranor.media.camera.CameraFragment
import com.solranor.media.gallery.MediaListFragment
import gallery.MediaListViewModel
import gallery.MediaViewModelFactory
import kotlinx.android.synthetic.main.humuus_meida_provider_frag.*

class MediaProviderFragment : BaseFragment(), TabLayout.OnTabSelectedListener {

    companion object{
        /**
         * Index of the gallery tab; showTab maps it to the list page and every other index to the
         * camera page.
         */
        const val TAB_LIST = 0
    }

    private val logger = Logger2("MediaProviderFragment")

    private val navArgs: MediaProviderFragmentArgs by navArgs()

    // The factory gets the navigation request and this fragment; the model is scoped to this
    // fragment, so it lives as long as it does.
    private val mediaViewModel by viewModels<MediaListViewModel> {
        MediaViewModelFactory(navArgs.mediaRequest, this)
    }
    private val cameraViewModel by viewModels<CameraViewModel> {
        LambdaViewModelFactory(this, constructor = {
            CameraViewModel(navArgs.mediaRequest)
        })
    }

    // Holds the selected page index and the request; being a view model, the index survives a
    // configuration change and is reapplied in onActivityCreated.
    private val tabState by viewModels<MediaProviderViewModel>()

    // Told true once the page at index 1 is on screen and false for index 2; index 0 sends
    // nothing.
    var visibilityListener: VisibilityListener? = null

    /** The camera page shown, if it takes mode switches and discards. */
    var cameraCallback: CameraCallback? = null

    /** The tabs show only while the camera may switch modes, not while it records or reviews. */
    fun setRecordingMode(canSwitch: Boolean) = setTabsVisible(canSwitch)

    // Keeps content clear of side insets with padding and passes on only the top inset. For
    // example, left 24, top 63, right 0 gives padding 24, 0, 0, 0 and insets with only a top of
    // 63.
    override fun applyInsets(v: View, insets: WindowInsets): WindowInsets {
        v.setPadding(insets.systemWindowInsetLeft, 0, insets.systemWindowInsetRight, 0)
        return replaceSystemInsets(insets, Rect(0, insets.systemWindowInsetTop, 0, 0))
    }
    
    // Sets every direct child of tabLayout to VISIBLE or GONE; with no children nothing happens,
    // which the loop needs since it touches index 0 before its first check.
    fun setTabsVisible(visible : Boolean) {
        val count = tabLayout.childCount
        if (count > 0) {
            var i = 0
            while (true) {
                tabLayout.getChildAt(i).visibility = if (visible) View.VISIBLE else View.GONE
                if (++i >= count) break
            }
        }
    }

    // Hides the navigation bar with sticky immersive mode. On API 28 and later it also lets the
    // window draw into short-edge cutouts; that step is posted, so it runs after the work now on
    // the UI thread.
    private fun applyFullscreen() {
        requireView().systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        requireView().post(Runnable {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                activity?.window?.let {
                    val params = it.attributes
                    params.layoutInDisplayCutoutMode =
                        android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    it.attributes = params
                }
            }
        })
    }

    fun showTab(index: Int) {
        // The photo and video tabs share one camera fragment under the tag "SimpleCameraFragment",
        // so switching between them does not create a new page.
        val newTag = if (index == TAB_LIST) "MediaListFragment" else "SimpleCameraFragment"
        // Applies earlier commits first, so the lookup and the isAdded and isResumed checks below
        // see the current state.
        childFragmentManager.executePendingTransactions()
        val fragment = childFragmentManager.findFragmentByTag(newTag) ?: when (index) {
            TAB_LIST -> MediaListFragment()
            else -> CameraFragment()
        }

        val transaction = childFragmentManager.beginTransaction()
        // Every page but the target is hidden and held at STARTED, so only the visible page
        // reaches RESUMED.
        listOf(
            "MediaListFragment",
            "SimpleCameraFragment"
        ).forEach { tag ->
            if (newTag != tag) {
                childFragmentManager.findFragmentByTag(tag)?.let { fragment ->
                    transaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED)
                    transaction.hide(fragment)
                }
            }
        }
        if (fragment.isAdded) {
            // A page that is already resumed is already on screen: the listener is told at once
            // and nothing is committed, so the hides queued above are dropped.
            if (!fragment.isResumed) {
                transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                transaction.show(fragment)
            } else {
                when (index) {
                    1 -> {
                        visibilityListener?.onVisibilityChanged(true)
                    }
                    2 -> {
                        visibilityListener?.onVisibilityChanged(false)
                    }
                }
                return
            }
        } else {
            // A new page is added to providerContent under its tag, so the next showTab finds it
            // instead of making another.
            transaction.add(R.id.providerContent, fragment, newTag)
        }
        // The listener is told only once the transaction has been applied, so it never hears of a
        // page before it is shown.
        transaction.runOnCommit {
            when (index) {
                1 -> visibilityListener?.onVisibilityChanged(true)
                2 -> visibilityListener?.onVisibilityChanged(false)
            }
        }
        transaction.commit()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        applyFullscreen()

        val currentRequest = navArgs.mediaRequest
        if (currentRequest.enableCapture) {

            // Tabs are added before this fragment listens, so the automatic selection of the first
            // added tab does not reach onTabSelected.
            tabLayout.apply {
                addTab(newTab().also { tab ->
                    tab.setCustomView(R.layout.humuus_tab_item)
                    tab.setIcon(R.drawable.humuus_icon_gallery)
                    tab.setText(R.string.humuus_media_tab_gallery)
                })
            }
            if (currentRequest.imageCount > 0) {

                tabLayout.apply {
                    addTab(newTab().also { tab ->
                        tab.setCustomView(R.layout.humuus_tab_item)
                        tab.setIcon(R.drawable.humuus_icon_record_image)
                        tab.setText(R.string.humuus_media_tab_photo)
                    })
                }
            }
            if (currentRequest.videoCount > 0) {

                tabLayout.apply {
                    addTab(newTab().also { tab ->
                        tab.setCustomView(R.layout.humuus_tab_item)
                        tab.setIcon(R.drawable.humuus_icon_record_video)
                        tab.setText(R.string.humuus_media_tab_video)
                    })
                }
            }

            tabLayout.isVisible = true
        } else {
            tabLayout.isVisible = false
        }

        tabState.request = currentRequest

        // Added after the tabs exist; onTabSelected ignores the index already stored, so the
        // restored selection below does not call showTab.
        tabLayout?.addOnTabSelectedListener(this)

        mediaViewModel.apply {
            // Each event is handled once by its navigation action, and the observers end with the
            // view.
            editEvent.observe(viewLifecycleOwner, SingleEventObserver(ImageSizeEditNavigation(this@MediaProviderFragment)))
            pickEvent.observe(viewLifecycleOwner, SingleEventObserver(PostPublishButtonNavigation(this@MediaProviderFragment)))
            completeEvent.observe(viewLifecycleOwner, SingleEventObserver(CloseFragmentButtonAction(this@MediaProviderFragment)))
        }

        cameraViewModel.apply {
            photoResults.observe(viewLifecycleOwner, SingleEventObserver(PostPublishNavigation(this@MediaProviderFragment)))
            multiResults.observe(viewLifecycleOwner,SingleEventObserver(PreviewNavigation(this@MediaProviderFragment, )))
            videoResults.observe(viewLifecycleOwner, SingleEventObserver(CloseFragmentAction(this@MediaProviderFragment)))
        }

        // Restores the stored tab. Since onTabSelected skips an unchanged index, showTab is called
        // directly to put the page on screen.
        tabLayout.selectTab(tabLayout.getTabAt(tabState.pageIndex), true)

        showTab(tabState.pageIndex)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent; the binding is tied to the view.s lifecycle.
        val binding =  DataBindingUtil.inflate<TabBinding2>(inflater, R.layout.humuus_meida_provider_frag, null, false)
        // Ties the binding to the view's lifecycle, so its LiveData stops with the view.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tabLayout?.removeOnTabSelectedListener(this)
    }

    override fun onResume() {
        super.onResume()
        applyFullscreen()
        // Removing first keeps repeated resumes from registering the focus listener twice.
        requireView().viewTreeObserver.removeOnWindowFocusChangeListener(this)
        requireView().viewTreeObserver.addOnWindowFocusChangeListener(this)
    }

    override fun onStop() {
        super.onStop()
        requireView().viewTreeObserver.removeOnWindowFocusChangeListener(this)
        // Resets the status bar icons from the current dark-mode setting when the picker is no
        // longer visible.
        val document = requireActivity().window.decorView
        setLightStatusBar(document, requireContext().isDarkMode())
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Focus can return while still resumed, for example after a dialog closes, and the system
        // bars may have come back; fullscreen is reapplied then.
        if (hasFocus && isResumed) {
            applyFullscreen()
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?, ) {
        tab?.let {
            val position = it.position
            // Ignores reselecting the stored index, so showTab runs only on a real change.
            if (tabState.pageIndex != position) {
                tabState.pageIndex = position
                showTab(position)
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    interface VisibilityListener {
        fun onVisibilityChanged(visible: Boolean)
    }

    /** A camera page: switches between photo and video, and drops what it has recorded (true if there was any). */
    interface CameraCallback {
        fun switchMode(image: Boolean)
        /**
         * Returns true only if a recording existed and was dropped.
         */
        fun discardRecording(): Boolean
    }
}
