/*
 * Drives the camera screen hosted inside a MediaProviderFragment: it shows a live preview in
 * liveWindow, takes JPEG photos and records video in pieces that together may last at most 60
 * seconds. The current RecordState lives in the parent-scoped CameraViewModel's fragmentListener,
 * and updateButtonsForState and updateFlashMode rebuild the buttons, tabs and flash from it after
 * every change. While a piece records, ProgressTicker writes its running length into
 * recordFileToDuration every 200 ms; the summed durations drive the progress bar and stop
 * recording at 60 seconds. When a piece ends, the state moves to ReviewState, and reaching the
 * limit also joins the pieces. On resume the fragment registers its listeners, sizes the preview
 * in a one-shot pre-draw pass and starts the preview once the permission prompts resolve.
 */
package com.solranor.media.camera

import android.Manifest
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
import android.widget.RelativeLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.lifecycleScope
import app.camera.CameraViewModel
import camera.FlashCheckListener
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.CameraUtils
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Audio
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.PictureFormat
import com.solranor.humuus.App
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.imgs.R
import com.solranor.media.MediaProviderFragment
import app.databinding.CameraLayoutBinding
import kotlinx.android.synthetic.main.humuus_camera_frag.*
import kotlinx.coroutines.launch
import app.listeners.ClickListener
import app.listeners.PanelClickListener
import app.listeners.PlayerClickListener
import app.media.picker.ImageRatioPairs
import app.media.picker.MediaProviderViewModel
import record.RecordTouchListener
import app.util2.Logger
import app.util2.createEditorImageFile
import app.util2.deleteRecursively
import app.util2.dpToPx
import app.util2.estimateVideoBitRate
import java.io.File

class CameraFragment : BaseToolbarFragment(), MediaProviderFragment.VisibilityListener, ViewTreeObserver.OnPreDrawListener {
    /**
     * Each call deletes every recorded piece and the temporary output and clears the
     * duration map, before deferring to the superclass value.
     */
    override fun isRecommendToolbar(): Boolean {
            // Discard the recorded pieces and the temporary output.
            val viewModel = recordViewModel
            // Every recorded piece is a key of this map, so deleting the keys removes all footage,
            // including the piece ProgressTicker keyed under tempFile.
            for (file in viewModel.recordFileToDuration.keys) {
                if (file.exists()) {
                    file.delete()
                }
            }
            // Cleared after the deletions so getTotalRecordedDuration returns 0 and the progress
            // bar and Done rule start from nothing.
            viewModel.recordFileToDuration.clear()
            val outputFile = viewModel.tempFile
            if (outputFile != null && outputFile.exists()) {
                outputFile.delete()
            }
            // A null queue value does not count as empty, so the scene's editor cache is deleted
            // only when the queue is known to be empty.
            if (viewModel.configRepository.queueStateLive.value?.isEmpty() == true) {
                val scene = viewModel.mediaRequest.scene
                deleteRecursively(File(App.instance.externalCacheDir, "editor/${scene.state}"))
            }
            return super.isRecommendToolbar()
        }

    private val logger = Logger("CameraFragment")

    // UI.
    private var doneMenuItem: MenuItem? = null
    /**
     * False at first and after each onStop, so onResume runs the full setup branch; a resume that
     * follows only a pause just restarts the preview.
     */
    private var resumed = false
    /**
     * Guards the two add* registrations, which would otherwise stack a second listener on each
     * full setup; onDestroyView resets it because a new view needs its own listeners.
     */
    private var listenersAdded = false
    /**
     * Set in onVideoRecordingStart; ProgressTicker measures the current piece's length from it.
     */
    private var recordStartTime: Long = 0L

    /**
     * Finite state diagram.
     *                        Not initialized.
     *                              |
     *                      +-------+--------+
     *    parent visibility |                | parent visibility
     *                 IdleState          ReadyState
     */
    private val mediaViewModel by viewModels<MediaProviderViewModel>({ requireParentFragment() })

    /**
     * Scoped to the parent fragment, so this state and the recorded pieces are shared with the
     * parent; fragmentListener holds the RecordState that every UI update reads.
     */
    val recordViewModel by viewModels<CameraViewModel>({ requireParentFragment() })

    // Snapshoting.
    private val snapshotMaxWidthPortrait = 640
    /**
     * The portrait bounds are used while the parent is hidden (ReadyState) and for the bitrate
     * estimate; the landscape pair applies while the parent is visible (IdleState).
     */
    private val snapshotMaxHeightPortrait = 854
    private val snapshotMaxWidthLandscape = 1080
    private val snapshotMaxHeightLandscape = 1440

    /**
     * Set while the permission coroutine runs, so a repeated call returns early instead of
     * prompting again.
     */
    private var isStartingPreview = false

    // Some constants.
    private val bottomMinHeight by lazy { dpToPx(requireContext(), 100f) }
    /**
     * Handed to progressBar in onViewCreated.
     */
    private val minProgress = 0.05f

    /**
     * The status-bar height becomes the toolbar's top margin, so the top padding stays 0; the
     * left, right and bottom insets become padding. The insets are then consumed so they are not
     * applied a second time.
     */
    override fun applyInsets(v: View, insets: WindowInsets): WindowInsets {
        var insets = insets
        if (insets.hasSystemWindowInsets()) {
            // Adjust the size of the toolbar to include the status bar height.
            val toolbarLayoutParams = toolbar.layoutParams as ViewGroup.MarginLayoutParams
            toolbarLayoutParams.topMargin = insets.systemWindowInsetTop
            toolbar.requestLayout()

            // We'll consume all the insets.
            v.setPadding(insets.systemWindowInsetLeft, 0, insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
            insets = insets.consumeSystemWindowInsets()
        }
        return insets
    }

    /**
     * Sums every piece, including the live one the ticker updates; pieces of 2,000 and 1,500 ms
     * give 3,500.
     */
    private fun getTotalRecordedDuration(): Long {
        var totalRecordedDuration = 0L
        recordViewModel.recordFileToDuration.values.forEach {
            totalRecordedDuration += it
        }
        return totalRecordedDuration
    }

    /**
     * Progress is the share of the 60,000 ms limit, so 15,000 ms gives 0.25. Once the limit is
     * reached, stopVideo ends the piece and leads to onVideoRecordingEnd.
     */
    fun updateProgress() {
        val duration = getTotalRecordedDuration()
        logger.d { "updateProgreess duration=${duration}" }
        if (duration >= 60_000L) {
            liveWindow.stopVideo()
        }

        val progress = duration.toFloat() / 60_000f
        progressBar.progress = progress
    }

    /**
     * The parent's visibility switches only between the two entry states; while Busy, Recording or
     * Review, or once the state is already the target, nothing changes.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (recordViewModel.fragmentListener == null ||
            recordViewModel.fragmentListener == RecordState.IdleState ||
            recordViewModel.fragmentListener == RecordState.ReadyState
        ) {
        } else {
            return
        }

        // Visible maps to IdleState (photo mode, landscape snapshot bounds), hidden to ReadyState
        // (video mode, portrait bounds).
        val newState = if (visible) RecordState.IdleState else RecordState.ReadyState
        if (recordViewModel.fragmentListener == newState) {
            return
        }
        recordViewModel.fragmentListener = newState
        if (visible) {
            liveWindow.setSnapshotMaxWidth(snapshotMaxWidthLandscape)
            liveWindow.setSnapshotMaxHeight(snapshotMaxHeightLandscape)
        } else {
            liveWindow.setSnapshotMaxWidth(snapshotMaxWidthPortrait)
            liveWindow.setSnapshotMaxHeight(snapshotMaxHeightPortrait)
        }

        updateButtonsForState()
        updateFlashMode()
        startPreviewIfNeeded()
    }

    /**
     * Only the root of the inflated layout is returned; the views are reached through the
     * synthetic imports.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = CameraLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before any piece exists, so the bar starts from this minimum.
        progressBar.minProgress = minProgress

        val actionBar = getActionBarSafe()
        actionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.humuus_menu_done_night, menu)

        // Setup menu.
        val doneMenuItem = menu.findItem(R.id.doneAction)
        val request = mediaViewModel.request
        // With size editing enabled the action continues to another step, so it gets the "next"
        // icon instead of "done".
        if (request?.enableSizeEdit == true) {
            doneMenuItem.setIcon(R.drawable.humuus_icon_next)
        } else {
            doneMenuItem.setIcon(R.drawable.humuus_icon_done)
        }

        // Kept so onOptionsItemSelected can match the tapped item and updateButtonsForState can
        // toggle it later.
        this.doneMenuItem = doneMenuItem
        // Done is shown only in Review with at least 3 seconds recorded.
        doneMenuItem.isVisible = recordViewModel.fragmentListener == RecordState.ReviewState &&
            getTotalRecordedDuration() >= 3_000L
    }

    /**
     * Done joins all recorded pieces through the view model.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item == doneMenuItem) {
            recordViewModel.concatRecordings()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The camera switcher is shown only when both a front and a back camera exist, and flash only
     * for the back camera. Busy and Recording then hide the switcher again and hide the parent's
     * tabs, and Review also hides the tabs. A null state matches no branch. The last line hides
     * the filter switcher in every state.
     */
    fun updateButtonsForState() {
        val hasBack = CameraUtils.hasCameraFacing(requireContext(), Facing.BACK)
        val hasFront = CameraUtils.hasCameraFacing(requireContext(), Facing.FRONT)
        if (hasBack && hasFront) {
            cameraSwitcher.visibility = View.VISIBLE
        } else {
            cameraSwitcher.visibility = View.GONE
        }

        val cameraFacing = recordViewModel.cameraFacing
        if (cameraFacing == Facing.BACK) {
            flashSwitcher.visibility = View.VISIBLE
        } else {
            flashSwitcher.visibility = View.GONE
        }
        val parentFragment = getParentFragment() as MediaProviderFragment
        if (recordViewModel.fragmentListener == RecordState.IdleState) {
            progressBar.visibility = View.GONE
            filterSwitcher.visibility = View.VISIBLE
            recordButton.isSelected = false
            revertButton.visibility = View.GONE
            doneMenuItem?.isVisible = false
            parentFragment.setTabsVisible(true)
        } else if (recordViewModel.fragmentListener == RecordState.BusyState) {
            cameraSwitcher.visibility = View.GONE
            progressBar.visibility = View.GONE
            filterSwitcher.visibility = View.GONE
            recordButton.isSelected = false
            revertButton.visibility = View.GONE
            doneMenuItem?.isVisible = false
            parentFragment.setTabsVisible(false)
        } else if (recordViewModel.fragmentListener == RecordState.ReadyState) {
            progressBar.visibility = View.VISIBLE
            filterSwitcher.visibility = View.VISIBLE
            recordButton.isSelected = false
            revertButton.visibility = View.GONE
            doneMenuItem?.isVisible = false
            parentFragment.setTabsVisible(true)
        } else if (recordViewModel.fragmentListener == RecordState.RecordingState) {
            cameraSwitcher.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
            filterSwitcher.visibility = View.GONE
            recordButton.isSelected = true
            revertButton.visibility = View.GONE
            doneMenuItem?.isVisible = false
            parentFragment.setTabsVisible(false)
        } else if (recordViewModel.fragmentListener == RecordState.ReviewState) {
            progressBar.visibility = View.VISIBLE
            filterSwitcher.visibility = View.VISIBLE
            recordButton.isSelected = false
            revertButton.visibility = View.VISIBLE
            doneMenuItem?.isVisible = getTotalRecordedDuration() >= 3_000L
            parentFragment.setTabsVisible(false)
        }

        // Hide filter switcher.
        filterSwitcher.visibility = View.GONE
    }

    /**
     * IdleState takes photos, so flash fires on capture (ON). Every other state records video and
     * uses TORCH, which keeps the light on continuously.
     */
    fun updateFlashMode() {
        if (recordViewModel.fragmentListener == RecordState.IdleState) {
            if (flashSwitcher.isChecked) {
                liveWindow.flash = Flash.ON
            } else {
                liveWindow.flash = Flash.OFF
            }
        } else {
            if (flashSwitcher.isChecked) {
                liveWindow.flash = Flash.TORCH
            } else {
                liveWindow.flash = Flash.OFF
            }
        }
    }

    /**
     * Runs on the progress bar's handler. Each tick stores the elapsed time under tempFile, so the
     * live piece counts toward the total: 4,000 ms elapsed plus 10,000 ms from earlier pieces
     * gives 14,000, about 0.23 progress. It then reposts itself every 200 ms. A null tempFile ends
     * the loop.
     */
    inner class ProgressTicker : Runnable {
        override fun run() {
            val now = System.currentTimeMillis()
            val duration = now - recordStartTime
            logger.d { "ProgressTicker tmpDuration=${duration}" }
            val tmpFile = recordViewModel.tempFile ?: return
            recordViewModel.recordFileToDuration[tmpFile] = duration
            updateProgress()
            progressBar.postDelayed(this, 200L)
        }
    }

    /**
     * Removes itself first, so this sizing pass runs once for each registration in onResume.
     * Returning false cancels the current frame after requesting a new layout.
     */
    override fun onPreDraw(): Boolean {
        cameraContent.viewTreeObserver.removeOnPreDrawListener(this)
        var done = true

        // Size liveWindow to the portrait ratio.
        val bottomContainerLayoutParams = bottomContainer.layoutParams as RelativeLayout.LayoutParams
        val width = cameraContent.measuredWidth
        val ratioPair = ImageRatioPairs.ratioPortrait
        // Integer arithmetic: a width of 1080 with a pair of (16, 9) gives a height of 1920.
        val newLiveWindowHeight = width * ratioPair.first / ratioPair.second
        if (liveWindow.getLayoutParams().height != newLiveWindowHeight) {
            liveWindow.getLayoutParams().height = newLiveWindowHeight
            done = false
        }

        // A bottom area shorter than the minimum gets a fixed minimum height and is no longer
        // placed below the preview; a taller one fills the space below the preview. An exact match
        // changes nothing.
        if (bottomContainer.measuredHeight < bottomMinHeight) {
            if (bottomContainerLayoutParams.height != bottomMinHeight) {
                bottomContainerLayoutParams.height = bottomMinHeight
                done = false
            }
            if (bottomContainerLayoutParams.rules[RelativeLayout.BELOW] == R.id.liveWindow) {
                bottomContainerLayoutParams.removeRule(RelativeLayout.BELOW)
                done = false
            }
        } else if (bottomContainer.measuredHeight > bottomMinHeight) {
            if (bottomContainerLayoutParams.height != RelativeLayout.LayoutParams.MATCH_PARENT) {
                bottomContainerLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT
                done = false
            }
            if (bottomContainerLayoutParams.rules[RelativeLayout.BELOW] != R.id.liveWindow) {
                bottomContainerLayoutParams.addRule(RelativeLayout.BELOW, R.id.liveWindow)
                done = false
            }
        }

        if (!done) {
            cameraContent.requestLayout()
        }
        logger.d { "onPreDraw done=${done}" }
        return done
    }

    /**
     * The pre-draw sizing is registered on every resume because onStop removes it.
     */
    override fun onResume() {
        super.onResume()
        logger.d { "onResume" }

        cameraContent.viewTreeObserver.addOnPreDrawListener(this)

        if (resumed) {
            startPreviewIfNeeded()
        } else {
            // The frame rate is set first because the bitrate estimate reads previewFrameRate back
            // from liveWindow.
            liveWindow.setPreviewFrameRate(30f)
            liveWindow.setVideoBitRate(estimateVideoBitRate(
                snapshotMaxWidthPortrait,
                snapshotMaxHeightPortrait,
                liveWindow.previewFrameRate.toInt(),
            ).toInt())
            if (!listenersAdded) liveWindow.addCameraListener(RecordCameraListener())
            liveWindow.setPictureFormat(PictureFormat.JPEG)
            if (CameraUtils.hasCameraFacing(requireContext(), Facing.FRONT) && CameraUtils.hasCameraFacing(requireContext(), Facing.BACK)) {
                cameraSwitcher.visibility = View.VISIBLE
            }
            updateButtonsForState()
            updateFlashMode()
            val parentFragment = getParentFragment() as MediaProviderFragment
            parentFragment.visibilityListener = this@CameraFragment
            // The set* click and touch listeners replace the previous one, so repeating them does
            // not stack listeners the way the add* calls would.
            cameraSwitcher.setOnClickListener(PlayerClickListener(this))
            if (!listenersAdded) flashSwitcher.addOnCheckedChangeListener(FlashCheckListener(this))
            listenersAdded = true
            recordButton.setOnTouchListener(RecordTouchListener(this))
            revertButton.setOnClickListener(PanelClickListener(this))
            filterSwitcher.setOnClickListener(ClickListener(this))
            startPreviewIfNeeded()
        }
        resumed = true
    }

    /**
     * A piece still recording is stopped here, which runs onVideoRecordingEnd and leaves the state
     * in Review.
     */
    override fun onStop() {
        super.onStop()
        resumed = false
        cameraContent.viewTreeObserver.removeOnPreDrawListener(this)
        if (recordViewModel.fragmentListener == RecordState.RecordingState) {
            liveWindow.stopVideo()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listenersAdded = false
    }

    /**
     * Forwards camera events: a photo result becomes an editor file, and the start and end of a
     * recording control the progress ticker and the state.
     */
    private inner class RecordCameraListener : com.otaliastudios.cameraview.CameraListener() {
        override fun onCameraError(exception: CameraException) {
            logger.d { "onCameraError" }
        }

        override fun onPictureTaken(result: PictureResult) {
            val context = requireContext()
            val imageFile = createEditorImageFile(context, recordViewModel.mediaRequest.scene, "jpg")
            // The JPEG is written to a new editor file for the request's scene, and the view model
            // gets that file's Uri to build the response.
            result.toFile(imageFile) { file ->
                recordViewModel.prepareImageResponse(Uri.fromFile(file))
            }
        }

        override fun onCameraOpened(options: CameraOptions) {
            logger.d { "onCameraOpened ${options}" }
        }

        override fun onCameraClosed() {
            logger.d { "onCameraClosed" }
        }

        /**
         * The ticker is removed first so it stops writing into the map. At the 60-second limit the
         * pieces are joined right away; below it, a new progress segment is appended and Review
         * waits for more recording or Done.
         */
        override fun onVideoRecordingEnd() {
            progressBar.removeCallbacks(progressTicker)
            if (getTotalRecordedDuration() >= 60_000L) {
                recordViewModel.fragmentListener = RecordState.ReviewState
                updateButtonsForState()
                updateFlashMode()
                recordViewModel.concatRecordings()
            } else {
                progressBar.segmentWeights.add(0f)
                progressBar.requestLayout()
                recordViewModel.fragmentListener = RecordState.ReviewState
                updateButtonsForState()
                updateFlashMode()
            }
        }

        /**
         * Posting runs the first tick on the next handler pass, so progress appears without
         * waiting 200 ms.
         */
        override fun onVideoRecordingStart() {
            recordStartTime = System.currentTimeMillis()
            progressBar.post(progressTicker)
        }
    }

    @JvmField
    var retryCount = 0

    /**
     * A single instance, so the removeCallbacks in onVideoRecordingEnd matches exactly the
     * runnable that was posted.
     */
    private val progressTicker = ProgressTicker()

    /**
     * The coroutine is tied to the view's lifecycle. The microphone is requested only when the
     * camera permission was granted and the state is Ready or Review, so photo mode records with
     * audio off. A granted camera permission binds liveWindow to the view lifecycle and applies
     * the saved facing. invokeOnCompletion clears the flag even when the coroutine is cancelled
     * before it reaches the last line.
     */
    fun startPreviewIfNeeded() {
        logger.d { "startPreviewIfNeeded" }
        if (isStartingPreview) {
            return
        }

        viewLifecycleOwner.lifecycleScope.launch {
            isStartingPreview = true
            val result = requireContext().run {
                recordViewModel.askPermission(
                    getString(R.string.humuus_permission_for_camera_description),
                    forceRequest = false,
                    getString(R.string.humuus_permission_for_camera),
                    Manifest.permission.CAMERA,
                )
            }
            val status = result && (
                recordViewModel.fragmentListener == RecordState.ReadyState || recordViewModel.fragmentListener == RecordState.ReviewState
                )
            val isAudioEnabled = status && requireContext().run {
                recordViewModel.askPermission(
                    getString(R.string.humuus_permission_for_micro_phone_description),
                    forceRequest = false,
                    getString(R.string.humuus_permission_for_micro_phone),
                    Manifest.permission.RECORD_AUDIO,
                )
            }
            liveWindow.setAudio(if (isAudioEnabled) Audio.ON else Audio.OFF)

            if (result) {
                liveWindow.setLifecycleOwner(viewLifecycleOwner)
                logger.d { "startPreviewIfNeeded isOpened=${liveWindow.isOpened}" }
                liveWindow.facing = recordViewModel.cameraFacing
            }
            isStartingPreview = false
        }.invokeOnCompletion { isStartingPreview = false }
    }

    /**
     * The states are singletons, so the == checks elsewhere compare one instance; a new state
     * needs a branch in updateButtonsForState and in the state checks that call
     * updateButtonsForState and updateFlashMode.
     */
    sealed class RecordState {
        object IdleState : RecordState()
        object BusyState : RecordState()
        object ReadyState : RecordState()
        object RecordingState : RecordState()
        object ReviewState : RecordState()
    }

    companion object {
        const val ZERO_INDEX = 0
    }
}
