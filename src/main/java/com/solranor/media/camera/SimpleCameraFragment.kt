/*
 * Drives a camera screen that previews through a shared streaming context, takes still pictures,
 * records video in pieces and hands the results to an editor view model. onResume registers the
 * fragment for capture callbacks, binds the control listeners and starts the preview after
 * permission checks. The streaming context then reports preview state, recording durations,
 * finished recordings and captured pictures back to it. The camera state in the view model decides
 * which controls updateControls shows and which flash mode updateFlashMode applies, so each state
 * change is followed by both calls. Recorded pieces and their durations live in the view model's
 * pieceDurations map. Their sum drives the progress bar, the automatic stop at the maximum and
 * whether the done action is shown.
 */
package com.solranor.media.camera

import android.Manifest
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.util.Log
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
import android.widget.RelativeLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import com.google.android.material.appbar.MaterialToolbar
import com.meicam.sdk.NvsLiveWindow
import com.meicam.sdk.NvsRational
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsVideoFrameInfo
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.HumuusImageButton
import com.solranor.humuus.componet.RecordVideoProgressBar
import com.solranor.imgs.R
import com.solranor.media.MediaProviderFragment
import app.base.ui.MainActivityHolder
import app.util2.Logger
import app.util2.createCacheFile
import app.util2.dpToPx
import app.util2.findNavController2
import app.core.common.util.NavUtils
import app.core.common.databinding.HumuusSimpleCameraFragBinding
import com.solranor.humuus.SavedStateFactory as FragmentViewModelFactory
import app.media.picker.MediaProviderViewModel
import app.core.media.listener.FlashModeListener
import app.core.media.listener.LiveWindowTouchListener
import app.core.media.listener.RecordTouchListener
import app.core.media.listener.TapGestureListener
import app.core.media.listener.ZoomGestureListener
import app.core.media.edit.EditorViewModel
import app.core.media.config.EditorConfig
import app.core.media.camera.CameraViewModel
import app.lib.media.export.ExportManager
import app.core.media.camera.RecordedClip
import kotlinx.coroutines.launch
import unnamed.SwitcherClickListener
import java.io.FileOutputStream
import java.nio.ByteBuffer

/**
 * Camera page of the media picker: takes pictures and records video clips.
 *
 * The current mode is kept in the view model's cameraState.
 */
class SimpleCameraFragment : BaseToolbarFragment(), NvsStreamingContext.CaptureDeviceCallback,
    MediaProviderFragment.CameraCallback, NvsStreamingContext.CaptureRecordingDurationCallback,
    NvsStreamingContext.CapturedPictureCallback, ViewTreeObserver.OnPreDrawListener {

    // flags of the preview that was last started, 0 if none
    private var previewMode = 0

    /**
     * Minimum height, in pixels, that onPreDraw gives the bottom container when it measures
     * shorter than this. It is lazy because converting 100 dp needs a context.
     */
    private val bottomHeightPx by lazy {
        requireContext().dpToPx(100f)
    }

    /**
     * Set once onResume has registered callbacks and bound listeners. onStop clears it, so the
     * next onResume binds everything again, while a second onResume without an onStop only
     * restarts the preview.
     */
    private var resumed = false
    /**
     * Done action from the options menu. It stays null until onCreateOptionsMenu runs, which is
     * why updateControls reaches it through safe calls.
     */
    private var doneMenuItem: MenuItem? = null
    private var animator: ValueAnimator? = null
    /**
     * Flash switcher that already carries a FlashModeListener. It is compared by identity in
     * onResume so repeated resumes on the same view don't stack listeners, and cleared in
     * onDestroyView so a new view gets its own.
     */
    private var flashListenerView: HumuusImageButton? = null

    private val logger = Logger("SimpleCameraFragment")

    /**
     * Settings of the picker request held by the parent's view model; the non-null assertion
     * throws if the request is missing when first read.
     */
    private val requestArgs by lazy {
        mediaProviderViewModel.request!!.settings
    }

    /**
     * Camera view model scoped to this fragment and built with the request settings. It holds the
     * camera state, selected camera index, recorded pieces and the last image.
     */
    val viewModel: CameraViewModel by viewModels {
        FragmentViewModelFactory(this) {
            CameraViewModel(requestArgs)
        }
    }


    /**
     * Editor view model scoped to the navigation controller's current back stack entry rather than
     * this fragment, so it is shared with whatever else uses that entry. The entry must exist when
     * this is first read.
     */
    private val editorViewModel: EditorViewModel by viewModels({ findNavController2().currentBackStackEntry!! }) {
        FragmentViewModelFactory(this) {
            EditorViewModel(requestArgs)
        }
    }

    /**
     * Picker view model owned by the parent fragment, which must be present.
     */
    private val mediaProviderViewModel: MediaProviderViewModel by viewModels({ requireParentFragment() })

    // max allowed clip duration for capture
    private val maxDurationMicros = 15000000
    private val minDurationMicros = 3000000  // min duration before the recording can be finished
    /**
     * These limits are compared directly with the summed recording durations, so they share their
     * unit.
     */
    private val shortDurationMicros = 1000000
    /**
     * Share of the progress bar that marks the minimum: 3000000 / 15000000 = 0.2.
     */
    private val minProgress = minDurationMicros / maxDurationMicros.toFloat()
    private val progressHintMicros = 2000000

    /**
     * Cached result of computeBottomOffset. 0 means not computed yet, so a real offset of 0 is
     * computed again on every call.
     */
    private var bottomOffset = 0

    /**
     * ImageMode and VideoMode are the idle modes that switchMode moves between. ReviewState is set
     * when a recording finishes, and Disabled hides most controls.
     */
    sealed class CameraState {
        object ImageMode : CameraState()
        object VideoMode : CameraState()
        object RecordingState : CameraState()
        object ReviewState : CameraState()
        object Disabled : CameraState()
    }

    /**
     * Ratio for the preview and for captured clips. onPreDraw sizes the live window as width * den
     * / num, and a captured picture passes num and den into its clip.
     */
    internal val aspectRatio = NvsRational(3, 4)
    private val frameRate = 15

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Called only for its effect; the returned context is not kept.
        ExportManager.streamingContext()
        val binding = HumuusSimpleCameraFragBinding.inflate(inflater, container, false)

        return binding.root
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The progress bar marks the minimum recording share, 0.2 of its length.
        requireView().findViewById<RecordVideoProgressBar>(R.id.progressBar).minProgress = minProgress
        actionBarSafe?.setDisplayHomeAsUpEnabled(false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.humuus_menu_done_night, menu)
        val doneItem = menu.findItem(R.id.doneAction)
        // Uses a next icon when the request continues to a further step and a done icon otherwise;
        // a null request counts as no next step.
        if (mediaProviderViewModel.request?.nextStep == true) {
            doneItem.setIcon(R.drawable.humuus_icon_next)
        } else {
            doneItem.setIcon(R.drawable.humuus_icon_done)
        }
        doneMenuItem = doneItem
        // Starts visible only in review; updateControls later also checks the recorded total.
        doneMenuItem!!.isVisible = viewModel.cameraState == CameraState.ReviewState
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The done action passes the recorded pieces to the editor.
        if (item == doneMenuItem) {
            finishRecording()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()

        // Registers the one-shot pre-draw pass that sizes the live window and bottom bar.
        // onPreDraw removes it after one pass, and onStop removes it too.
        val contentWrapper = requireView().findViewById<RelativeLayout>(R.id.cameraContent)
        contentWrapper.viewTreeObserver.addOnPreDrawListener(this)

        // Already bound: only make sure the preview is running.
        if (resumed) {
            startPreviewIfNeeded(false)
            resumed = true
            return
        }

        // Registers this fragment for device, picture and duration events; onDestroyView
        // unregisters all three.
        val streamingContext = ExportManager.streamingContext()
        streamingContext.setCaptureDeviceCallback(this)
        streamingContext.setCapturedPictureCallback(this)
        streamingContext.setCaptureRecordingDurationCallback(this)
        // Stops here when there is no capture device or the live window can't be connected, so no
        // preview starts and the controls stay unbound. resumed is still set, so a later onResume
        // without an onStop won't retry the binding.
        if (streamingContext.captureDeviceCount == 0 || !streamingContext.connectCapturePreviewWithLiveWindow(
                requireView().findViewById(R.id.liveWindow)
            )
        ) {
            // no camera available, leave the controls unbound
            resumed = true
            return
        }

        // With one device the view model's index is kept. With more, the loop keeps the highest
        // index that isn't back facing, so devices [back, front] give index 1.
        if (streamingContext.captureDeviceCount > 1) {
            requireView().findViewById<HumuusImageButton>(R.id.cameraSwitcher).visibility = View.VISIBLE

            // select the last front-facing camera
            for (i in 0 until streamingContext.captureDeviceCount) {
                if (!streamingContext.isCaptureDeviceBackFacing(i)) {
                    viewModel.cameraIndex = i
                }
            }
        }

        // Controls and flash are set from the state held in the view model, so they come back as
        // they were when the view is recreated.
        updateControls()
        updateFlashMode()

        // The parent must be a MediaProviderFragment, or the cast throws. Registering as its
        // camera callback lets the parent reach this fragment through that interface.
        val media = parentFragment as MediaProviderFragment
        media.cameraCallback = this
        requireView().findViewById<HumuusImageButton>(R.id.cameraSwitcher).setOnClickListener(
            SwitcherClickListener(0, this)
        )
        val flashSwitcher = requireView().findViewById<HumuusImageButton>(R.id.flashSwitcher)
        if (flashListenerView !== flashSwitcher) {
            flashSwitcher.addOnCheckedChangeListener(
                FlashModeListener(
                    this
                )
            )
            flashListenerView = flashSwitcher
        }
        requireView().findViewById<HumuusImageButton>(R.id.recordButton).setOnTouchListener(
            RecordTouchListener(
                this@SimpleCameraFragment
            )
        )
        requireView().findViewById<HumuusImageButton>(R.id.revertButton).setOnClickListener(
            SwitcherClickListener(1, this)
        )
        requireView().findViewById<HumuusImageButton>(R.id.filterSwitcher).setOnClickListener(
            SwitcherClickListener(2, this)
        )
        requireView().findViewById<HumuusImageButton>(R.id.beautySwitcher).setOnClickListener(
            SwitcherClickListener(3, this)
        )
        // Taps and pinches on the live window both go to a single touch listener, which feeds the
        // two detectors.
        val tapGestureDetector = GestureDetector(requireContext(), TapGestureListener(this))
        val scaleGestureDetector = ScaleGestureDetector(requireContext(), ZoomGestureListener(this))
        requireView().findViewById<NvsLiveWindow>(R.id.liveWindow).setOnTouchListener(
            LiveWindowTouchListener(tapGestureDetector, scaleGestureDetector)
        )

        // Passes no camera change, so a preview already running with the same flags is kept.
        startPreviewIfNeeded(false)
        resumed = true

    }

    override fun onStop() {
        super.onStop()

        // Cleared so the next onResume binds callbacks and listeners again.
        resumed = false

        val contentWrapper = requireView().findViewById<RelativeLayout>(R.id.cameraContent)
        contentWrapper.viewTreeObserver.removeOnPreDrawListener(this)

        // A recording in progress is stopped when the page stops.
        if (viewModel.cameraState == CameraState.RecordingState) {
            ExportManager.streamingContext().stopRecording()
        }

        // The shared streaming context is stopped only when the main activity is known and not in
        // the foreground. When no activity is held, the context keeps running.
        val activity = MainActivityHolder.mainActivity
        if(activity != null && !activity.isInForeground) {
            // stop the streaming context once the activity is no longer in the foreground
            ExportManager.streamingContext().stop()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the callbacks so the shared streaming context stops calling into a fragment
        // that no longer has a view.
        val streamingContext = ExportManager.streamingContext()
        streamingContext.setCaptureDeviceCallback(null)
        streamingContext.setCapturedPictureCallback(null)
        streamingContext.setCaptureRecordingDurationCallback(null)
        flashListenerView = null
    }

    /**
     * Runs once per registration: it removes itself, sizes the live window to the aspect ratio,
     * then lays out the bottom bar by its measured height. Returning false cancels the current
     * draw after any change, so the frame is drawn again with the new sizes.
     */
    override fun onPreDraw(): Boolean {
        val contentWrapper = requireView().findViewById<RelativeLayout>(R.id.cameraContent)
        contentWrapper.viewTreeObserver.removeOnPreDrawListener(this)
        val bottomLayoutParam = requireView().findViewById<RelativeLayout>(R.id.bottomContainer)
            .layoutParams as RelativeLayout.LayoutParams
        // Width times den over num, for example 1080 * 4 / 3 = 1440 px. The multiplication comes
        // first, so the integer division only truncates the final result.
        val liveWindowHeight = requireView().findViewById<RelativeLayout>(R.id.cameraContent).measuredWidth * aspectRatio.den/aspectRatio.num
        // Stays true only if no layout parameter had to change.
        var layoutApplied = true
        if (requireView().findViewById<NvsLiveWindow>(R.id.liveWindow).layoutParams.height != liveWindowHeight) {
            requireView().findViewById<NvsLiveWindow>(R.id.liveWindow).layoutParams.height = liveWindowHeight
            layoutApplied = false
        }

        // A measured height exactly equal to bottomHeightPx matches neither branch and leaves the
        // bar as it is.
        if (requireView().findViewById<RelativeLayout>(R.id.bottomContainer).measuredHeight < bottomHeightPx) {
            // bottom bar is shorter than its minimum height, give it a fixed height.
            if (bottomLayoutParam.height != bottomHeightPx) {
                bottomLayoutParam.height = bottomHeightPx
                layoutApplied = false
            }
            // reset the anchor for bottom bar
            if (bottomLayoutParam.rules[RelativeLayout.BELOW] == R.id.liveWindow) {
                bottomLayoutParam.removeRule(RelativeLayout.BELOW)
                layoutApplied = false
            }
        } else if (requireView().findViewById<RelativeLayout>(R.id.bottomContainer)
                .measuredHeight > bottomHeightPx
        ) {
            // bottom bar has room to spare, let it fill the space below the live window.
            if (bottomLayoutParam.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                bottomLayoutParam.height = ViewGroup.LayoutParams.MATCH_PARENT
                layoutApplied = false
            }
            // anchor the bottom bar below live window
            if (bottomLayoutParam.rules[RelativeLayout.BELOW] != R.id.liveWindow) {
                bottomLayoutParam.addRule(RelativeLayout.BELOW, R.id.liveWindow)
                layoutApplied = false
            }
        }
        if (!layoutApplied) {
            // the layout changed: skip this frame and lay out again.
            requireView().findViewById<RelativeLayout>(R.id.cameraContent).requestLayout()
        }

        return layoutApplied
    }

    override fun onCaptureDevicePreviewStarted(deviceIndex: Int) {
        previewStarted = false
        previewFailed = false
    }

    /**
     * A device error or stop sets previewFailed and clears previewStarted. That makes the next
     * startPreviewIfNeeded start the preview again even when the flags match.
     */
    private var previewFailed = true
    private var previewStarted = false
    /**
     * Guards startPreviewIfNeeded against overlapping coroutines while a permission request or
     * start call is pending.
     */
    private var startingPreview = false

    /**
     * Asks for camera permission, and also for the microphone in video or review mode. It then
     * starts the preview unless one with the same flags is already running and no camera change
     * was asked. The work runs in the view model's scope, and requireContext throws if the
     * fragment is detached by the time the coroutine resumes.
     */
    internal fun startPreviewIfNeeded(cameraIndexChange: Boolean) {
        if (startingPreview) {
            // a permission check or preview start is already in progress.
            return
        }

        viewModel.viewModelScope.launch {
            startingPreview = true
            val granted = viewModel.requestPermissions(
                requireContext().getString(R.string.humuus_permission_for_camera_description),
                false,
                requireContext().getString(R.string.humuus_permission_for_camera),
                arrayOf(Manifest.permission.CAMERA)
            )
            // The microphone result is not checked; the preview starts with camera permission
            // alone.
            if (granted && (viewModel.cameraState == CameraState.VideoMode || viewModel.cameraState == CameraState.ReviewState)) {
                // check micro phone
                viewModel.requestPermissions(
                    requireContext().getString(
                        R.string.humuus_permission_for_micro_phone_description
                    ),
                    false,
                    requireContext().getString(
                        R.string.humuus_permission_for_micro_phone
                    ),
                    arrayOf(Manifest.permission.RECORD_AUDIO)
                )
            }
            if (granted) {
                // The start is skipped only when no camera change was asked, the last preview used
                // these flags, and the preview either hasn't failed or was reported started. For
                // example, after onCaptureDeviceStopped previewFailed is true and previewStarted
                // is false, so the preview starts again.
                if (!cameraIndexChange && 12292 == previewMode && (!previewFailed || previewStarted)) {
                    // preview already running is fine
                    startingPreview = false
                    return@launch
                }
                // Recorded before the start call, whatever that call returns.
                previewMode = 12292
                previewStarted = ExportManager.streamingContext().startCapturePreview(
                    viewModel.cameraIndex,
                    2,
                    12292,
                    aspectRatio
                )
            }
            // Cleared on every path, including when permission is denied, so later calls are
            // accepted again.
            startingPreview = false
        }
    }

    override fun onCaptureDeviceError(p0: Int, p1: Int) {
        previewFailed = true
        previewStarted = false
    }

    override fun onCaptureDeviceCapsReady(p0: Int) {
    }

    override fun onCaptureDeviceAutoFocusComplete(p0: Int, p1: Boolean) {
    }

    override fun onCaptureDevicePreviewResolutionReady(p0: Int) {
    }

    override fun onCaptureDeviceStopped(p0: Int) {
        previewStarted = false
        previewFailed = true
    }

    /**
     * Each report overwrites the duration of the current piece, so the map holds one running
     * duration per piece. With no current clip the report is ignored.
     */
    override fun onCaptureRecordingDuration(captureDeviceIndex: Int, duration: Long) {
        val last = viewModel.currentClip ?: return
        viewModel.pieceDurations[last] = duration
        updateProgress()
    }

    override fun onCaptureRecordingError(p0: Int) {
    }

    /**
     * Reaching the maximum hands the pieces straight to the editor. Otherwise a progress bar
     * marker is added and the page waits in review. ReviewState is set in both branches before the
     * controls and flash are refreshed.
     */
    override fun onCaptureRecordingFinished(deviceIndex: Int) {
        if (totalRecordedMicros() >= maxDurationMicros) {
            viewModel.cameraState = CameraState.ReviewState
            updateControls()
            updateFlashMode()
            finishRecording()
        } else {
            val progressBar = requireView().findViewById<RecordVideoProgressBar>(R.id.progressBar)
            progressBar.markers.add(0.0f)
            progressBar.invalidateMarkers()
            viewModel.cameraState = CameraState.ReviewState
            updateControls()
            updateFlashMode()
        }
    }

    /**
     * Turns the captured buffer into a bitmap and applies display rotation and horizontal flip. It
     * writes the result as a JPEG to a cache file and replaces the previous image. It then posts
     * the handoff of the picture to the editor, as a single clip, to the UI thread.
     */
    override fun onCapturedPictureArrived(buffer: ByteBuffer, frameinfo: NvsVideoFrameInfo) {
        val bufferSize = buffer.remaining()
        val array = ByteArray(bufferSize)
        // Copies all remaining bytes, which moves the buffer's position to its limit.
        buffer[array]
        val width = frameinfo.frameWidth
        val height = frameinfo.frameHeight
        // convert RGBA bytes to ARGB pixels
        val pixels = IntArray(bufferSize / 4)
        var ixPixel = 0
        var i = 0
        while (ixPixel < pixels.size) {
            val red = array[i++].toInt() and 0xFF
            val green = array[i++].toInt() and 0xFF
            val blue = array[i++].toInt() and 0xFF
            val alpha = array[i++].toInt() and 0xFF
            pixels[ixPixel] = (alpha shl 24) or (red shl 16) or (green shl 8) or blue
            ++ixPixel
        }
        var bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bmp.setPixels(pixels, 0, width, 0, 0, width, height)
        var matrix: Matrix? = null
        // A matrix is built only when rotation or flip is needed; otherwise the bitmap is written
        // unchanged.
        if (frameinfo.displayRotation != 0 || frameinfo.flipHorizontally) {
            matrix = Matrix()
        }
        val angle = frameinfo.displayRotation
        if (angle != 0 && matrix != null) {
            matrix.setRotate(angle.toFloat())
        }
        val flipHorizontally = frameinfo.flipHorizontally
        if (flipHorizontally && matrix != null) {
            // postScale applies the mirror after the rotation.
            matrix.postScale(-1f, 1f)
        }
        if (matrix != null) {
            val oldInPhoto = bmp
            // The source bitmap is recycled whether or not the transformed copy succeeds; if the
            // copy fails, its exception propagates.
            bmp = try {
                Bitmap.createBitmap(oldInPhoto, 0, 0, width, height, matrix, false)
            } finally {
                oldInPhoto.recycle()
            }
        }
        // A failed write is logged and the picture dropped, and the previous image is kept.
        val file = createCacheFile(requireContext(), "jpg")
        try {
            FileOutputStream(file).use { out ->
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)
            }
        } catch (e: Exception) {
            Log.e(Logger.appLogger.tag, e.localizedMessage, e)
            return
        }

        // Only one captured image is kept: the previous file is deleted before the new one is
        // recorded.
        val old = viewModel.lastImage
        if(old != null && old.exists()) {
            old.delete()
        }

        viewModel.lastImage = file
        // The streaming context is stopped before the editor receives the clip, and the page then
        // returns to image mode.
        requireActivity().runOnUiThread {
            val justCaptured = RecordedClip(
                file,
                viewModel.captureParams(),
                viewModel.clips(),
                aspectRatio.num, aspectRatio.den
            )
            ExportManager.streamingContext().stop()
            editorViewModel.applyClips(listOf(justCaptured), true)
            viewModel.cameraState = CameraState.ImageMode
            updateControls()
            updateFlashMode()
        }
    }

    /**
     * Picks the flash mode flag from the state and the switch. Image mode and the other states use
     * different flags when the switch is on and the same flag when it is off. Outside image mode
     * the flash itself is also turned on or off to match the switch.
     */
    internal fun updateFlashMode() {
        if (viewModel.cameraState == CameraState.ImageMode) {
            if (requireView().findViewById<HumuusImageButton>(R.id.flashSwitcher).isChecked) {
                ExportManager.streamingContext()
                    .toggleFlashMode(2)
            } else {
                ExportManager.streamingContext()
                    .toggleFlashMode(1)
            }
        } else {
            if (requireView().findViewById<HumuusImageButton>(R.id.flashSwitcher).isChecked) {
                ExportManager.streamingContext()
                    .toggleFlashMode(8)
            } else {
                ExportManager.streamingContext()
                    .toggleFlashMode(1)
            }
            ExportManager.streamingContext()
                .toggleFlash(requireView().findViewById<HumuusImageButton>(R.id.flashSwitcher).isChecked)

        }
    }

    /**
     * Only moves between image and video modes. A null state is allowed, recording, review and
     * disabled states ignore the request, and asking for the current mode does nothing. A real
     * change refreshes controls and flash, then runs the preview checks again, which ask for the
     * microphone in video mode.
     */
    override fun switchMode(image: Boolean) {
        if (viewModel.cameraState != null &&
            viewModel.cameraState != CameraState.ImageMode &&
            viewModel.cameraState != CameraState.VideoMode
        ) {
            return
        }
        val newMode = if (image) CameraState.ImageMode else CameraState.VideoMode
        if (newMode == viewModel.cameraState) {
            return
        }
        viewModel.cameraState = newMode
        updateControls()
        updateFlashMode()
        startPreviewIfNeeded(false)
    }

    /**
     * Shows the camera switcher only with more than one device and the flash switcher only for a
     * back-facing current camera. It then sets the remaining controls by state, and Disabled and
     * RecordingState hide the camera switcher again afterwards.
     */
    internal fun updateControls() {
        val streamingContext = ExportManager.streamingContext()
        if (streamingContext.captureDeviceCount > 1)
            requireView().findViewById<HumuusImageButton>(R.id.cameraSwitcher).visibility = View.VISIBLE
        else
            requireView().findViewById<HumuusImageButton>(R.id.cameraSwitcher).visibility = View.GONE

        if (streamingContext.isCaptureDeviceBackFacing(viewModel.cameraIndex))
            requireView().findViewById<HumuusImageButton>(R.id.flashSwitcher).visibility = View.VISIBLE
        else
            requireView().findViewById<HumuusImageButton>(R.id.flashSwitcher).visibility = View.GONE

        val media = parentFragment as MediaProviderFragment
        when (viewModel.cameraState) {
            CameraState.ImageMode -> {
                requireView().findViewById<RecordVideoProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<HumuusImageButton>(R.id.filterSwitcher).visibility = View.VISIBLE
                requireView().findViewById<HumuusImageButton>(R.id.beautySwitcher).visibility = View.VISIBLE
                requireView().findViewById<HumuusImageButton>(R.id.recordButton).isSelected = false
                requireView().findViewById<HumuusImageButton>(R.id.revertButton).visibility = View.GONE
                doneMenuItem?.isVisible = false
                media.setRecordingMode(true)
            }
            CameraState.Disabled -> {
                requireView().findViewById<HumuusImageButton>(R.id.cameraSwitcher).visibility = View.GONE
                requireView().findViewById<RecordVideoProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<HumuusImageButton>(R.id.filterSwitcher).visibility = View.GONE
                requireView().findViewById<HumuusImageButton>(R.id.beautySwitcher).visibility = View.GONE
                requireView().findViewById<HumuusImageButton>(R.id.recordButton).isSelected = false
                requireView().findViewById<HumuusImageButton>(R.id.revertButton).visibility = View.GONE
                doneMenuItem?.isVisible = false
                media.setRecordingMode(false)
            }
            CameraState.VideoMode -> {
                requireView().findViewById<RecordVideoProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                requireView().findViewById<HumuusImageButton>(R.id.filterSwitcher).visibility = View.VISIBLE
                requireView().findViewById<HumuusImageButton>(R.id.beautySwitcher).visibility = View.VISIBLE
                requireView().findViewById<HumuusImageButton>(R.id.recordButton).isSelected = false
                requireView().findViewById<HumuusImageButton>(R.id.revertButton).visibility = View.GONE
                doneMenuItem?.isVisible = false
                media.setRecordingMode(true)
            }
            CameraState.RecordingState -> {
                requireView().findViewById<HumuusImageButton>(R.id.cameraSwitcher).visibility = View.GONE
                requireView().findViewById<RecordVideoProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                requireView().findViewById<HumuusImageButton>(R.id.filterSwitcher).visibility = View.GONE
                requireView().findViewById<HumuusImageButton>(R.id.beautySwitcher).visibility = View.GONE
                requireView().findViewById<HumuusImageButton>(R.id.recordButton).isSelected = true
                requireView().findViewById<HumuusImageButton>(R.id.revertButton).visibility = View.GONE
                doneMenuItem?.isVisible = false
                media.setRecordingMode(false)
            }
            CameraState.ReviewState -> {
                requireView().findViewById<RecordVideoProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                requireView().findViewById<HumuusImageButton>(R.id.filterSwitcher).visibility = View.VISIBLE
                requireView().findViewById<HumuusImageButton>(R.id.beautySwitcher).visibility = View.VISIBLE
                requireView().findViewById<HumuusImageButton>(R.id.recordButton).isSelected = false
                requireView().findViewById<HumuusImageButton>(R.id.revertButton).visibility = View.VISIBLE
                // For example, 2500000 recorded keeps the done action hidden, while 3000000 shows
                // it.
                doneMenuItem?.isVisible = totalRecordedMicros() >= minDurationMicros
                media.setRecordingMode(false)
            }
            null -> {
            }
        }
    }

    /**
     * Called from each duration report. It stops recording once the total reaches the maximum and
     * sets the bar to the share of the maximum, so 6000000 gives 0.4. The share can pass 1 until
     * the stop takes effect.
     */
    internal fun updateProgress() {
        val totalMicros = totalRecordedMicros()

        if (totalMicros >= maxDurationMicros) {
            ExportManager.streamingContext().stopRecording()
        }

        val progress = totalMicros / maxDurationMicros.toFloat()
        requireView().findViewById<RecordVideoProgressBar>(R.id.progressBar).progress = progress

    }

    /**
     * Sums the duration of every piece; an empty map gives 0.
     */
    private fun totalRecordedMicros(): Long {
        var totalDurations: Long = 0
        for (duration in viewModel.pieceDurations.values) {
            totalDurations += duration
        }

        return totalDurations
    }

    /**
     * Deletes each piece file and the last image, clears the durations and stops the streaming
     * context. The session directory is cleared only when the repository reports an empty piece
     * list, not a null one. Returns false in every case.
     */
    override fun discardRecording(): Boolean {
        for (file in viewModel.pieceDurations.keys) {
            if (file.file.exists()) {
                file.file.delete()
            }
        }


        viewModel.pieceDurations.clear()
        viewModel.lastImage?.let { (if(it.exists()) it else null)?.delete() }
        NvsStreamingContext.getInstance().stop()
        if(viewModel.repository.pieces.value?.isEmpty() == true) {
            EditorConfig.clearSession(viewModel.sessionDir)
        }
        return false
    }

    /**
     * Stops the context, then passes a copy of the recorded piece keys to the editor, so later
     * changes to the map don't reach the editor's list.
     */
    private fun finishRecording() {
        ExportManager.streamingContext().stop()

        editorViewModel.applyClips(ArrayList(viewModel.pieceDurations.keys), false)
    }

    /**
     * Moves the toolbar below the top inset and pads the view by the side and bottom insets, then
     * consumes them so children don't apply them again. Insets without system window parts pass
     * through unchanged.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        if (insets.hasSystemWindowInsets()) {
            val layoutParams = requireView().findViewById<MaterialToolbar>(R.id.toolbar).layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = insets.systemWindowInsetTop
            requireView().findViewById<MaterialToolbar>(R.id.toolbar).requestLayout()
            v.setPadding(insets.systemWindowInsetLeft, 0, insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
            return insets.consumeSystemWindowInsets()
        }

        return insets
    }

    companion object {
        const val NO_FLAGS = 0

        /**
         * Distance from the bottom of the bottom container to the bottom of the activity content,
         * computed once and cached on the fragment. For example, content 2000 px high with the
         * container ending at 1800 gives 200. It needs a view that has been laid out.
         */
        fun computeBottomOffset(fragment: SimpleCameraFragment): Int {
            if (fragment.bottomOffset == 0) {
                val content = fragment.requireActivity().findViewById<ViewGroup>(android.R.id.content)
                val contentBottom = content.height
                val bottomToolbar = fragment.requireView().findViewById<RelativeLayout>(R.id.bottomContainer)
                val bottomOffset = contentBottom - NavUtils.relativeBounds(bottomToolbar,
                    content).bottom.toInt()
                fragment.bottomOffset = bottomOffset
            }

            return fragment.bottomOffset
        }
    }
}
