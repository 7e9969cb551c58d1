// Stand-in for the Meishe video engine's context (com.meicam.sdk, a native licensed SDK that no
// registry serves). The engine and its renderer are not rebuilt: timelines are kept in memory,
// seeking and playback only move a position and report to the callbacks, compiling copies the
// first clip's file, and there is no capture device. Only the members the app calls are here.
package com.meicam.sdk

import android.util.Log
import java.io.File
import java.nio.ByteBuffer
import java.util.Hashtable

class NvsStreamingContext private constructor() {

    interface PlaybackCallback {
        fun onPlaybackPreloadingCompletion(timeline: NvsTimeline?)
        fun onPlaybackStopped(timeline: NvsTimeline?)
        fun onPlaybackEOF(timeline: NvsTimeline?)
    }

    interface CaptureDeviceCallback {
        fun onCaptureDeviceCapsReady(captureDeviceIndex: Int)
        fun onCaptureDevicePreviewResolutionReady(captureDeviceIndex: Int)
        fun onCaptureDevicePreviewStarted(captureDeviceIndex: Int)
        fun onCaptureDeviceError(captureDeviceIndex: Int, errorCode: Int)
        fun onCaptureDeviceStopped(captureDeviceIndex: Int)
        fun onCaptureDeviceAutoFocusComplete(captureDeviceIndex: Int, succeeded: Boolean)
        fun onCaptureRecordingFinished(captureDeviceIndex: Int)
        fun onCaptureRecordingError(captureDeviceIndex: Int)
    }

    interface CaptureRecordingDurationCallback {
        fun onCaptureRecordingDuration(captureDeviceIndex: Int, duration: Long)
    }

    interface CapturedPictureCallback {
        fun onCapturedPictureArrived(buffer: ByteBuffer, frameInfo: NvsVideoFrameInfo)
    }

    interface CompileCallback {
        fun onCompileProgress(timeline: NvsTimeline?, progress: Int)
        fun onCompileFinished(timeline: NvsTimeline?)
        fun onCompileFailed(timeline: NvsTimeline?)
    }

    private var playbackCallback: PlaybackCallback? = null
    private var compileCallback: CompileCallback? = null
    private var captureDeviceCallback: CaptureDeviceCallback? = null
    private var capturedPictureCallback: CapturedPictureCallback? = null
    private var recordingDurationCallback: CaptureRecordingDurationCallback? = null
    private val timelines = mutableListOf<NvsTimeline>()
    private val captureVideoFxs = mutableListOf<NvsCaptureVideoFx>()
    private var compileConfigurations: Hashtable<String, Any>? = null
    private var customCompileVideoHeight = 0
    private var playing: NvsTimeline? = null
    private var state = STREAMING_ENGINE_STATE_STOPPED

    /** True while a playback stands paused; only then does [resumePlayback] do anything. */
    val isPlaybackPaused: Boolean get() = state == STREAMING_ENGINE_STATE_PLAYBACK_PAUSED

    /** No camera is reachable through this stand-in. */
    val captureDeviceCount: Int get() = 0

    fun createTimeline(videoRes: NvsVideoResolution, videoFps: NvsRational, audioRes: NvsAudioResolution?): NvsTimeline =
        NvsTimeline(videoRes, videoFps).also { timelines += it }

    fun removeTimeline(timeline: NvsTimeline?): Boolean {
        if (playing === timeline) stop()
        return timelines.remove(timeline)
    }

    fun connectTimelineWithLiveWindow(timeline: NvsTimeline?, liveWindow: NvsLiveWindow?): Boolean =
        timeline != null && liveWindow != null

    fun connectTimelineWithLiveWindowExt(timeline: NvsTimeline?, liveWindow: NvsLiveWindowExt?): Boolean =
        timeline != null && liveWindow != null

    fun setPlaybackCallback(callback: PlaybackCallback?) {
        playbackCallback = callback
    }

    fun setCompileCallback(callback: CompileCallback?) {
        compileCallback = callback
    }

    fun setCaptureDeviceCallback(callback: CaptureDeviceCallback?) {
        captureDeviceCallback = callback
    }

    fun setCapturedPictureCallback(callback: CapturedPictureCallback?) {
        capturedPictureCallback = callback
    }

    fun setCaptureRecordingDurationCallback(callback: CaptureRecordingDurationCallback?) {
        recordingDurationCallback = callback
    }

    /** Moves the timeline's position; nothing is rendered. */
    fun seekTimeline(timeline: NvsTimeline?, timestamp: Long, videoSizeMode: Int, flags: Int): Boolean {
        timeline ?: return false
        timeline.position = timestamp.coerceIn(0, timeline.duration)
        return true
    }

    /** With no renderer, playback runs to the end at once: the position moves there and EOF is reported. */
    fun playbackTimeline(timeline: NvsTimeline?, startTime: Long, endTime: Long, videoSizeMode: Int, preload: Boolean, flags: Int): Boolean {
        timeline ?: return false
        playing = timeline
        state = STREAMING_ENGINE_STATE_PLAYBACK
        playbackCallback?.onPlaybackPreloadingCompletion(timeline)
        timeline.position = if (endTime < 0) timeline.duration else endTime.coerceAtMost(timeline.duration)
        state = STREAMING_ENGINE_STATE_STOPPED
        playing = null
        playbackCallback?.onPlaybackEOF(timeline)
        return true
    }

    fun getTimelineCurrentPosition(timeline: NvsTimeline?): Long = timeline?.position ?: 0

    fun pausePlayback(): Boolean {
        if (state != STREAMING_ENGINE_STATE_PLAYBACK) return false
        state = STREAMING_ENGINE_STATE_PLAYBACK_PAUSED
        return true
    }

    fun resumePlayback(): Boolean {
        if (state != STREAMING_ENGINE_STATE_PLAYBACK_PAUSED) return false
        state = STREAMING_ENGINE_STATE_PLAYBACK
        return true
    }

    fun getStreamingEngineState(): Int = state

    fun stop() {
        val timeline = playing
        playing = null
        if (state != STREAMING_ENGINE_STATE_STOPPED) {
            state = STREAMING_ENGINE_STATE_STOPPED
            playbackCallback?.onPlaybackStopped(timeline)
        }
    }

    fun setCompileConfigurations(configurations: Hashtable<String, Any>?) {
        compileConfigurations = configurations
    }

    fun setCustomCompileVideoHeight(height: Int) {
        customCompileVideoHeight = height
    }

    /**
     * Without the engine nothing is re-encoded: the first clip's file is copied to [outputFilePath],
     * and the compile callback hears progress 100 and the end, or the failure.
     */
    fun compileTimeline(timeline: NvsTimeline?, startTime: Long, endTime: Long, outputFilePath: String,
                        videoResolutionGrade: Int, videoBitrateGrade: Int, flags: Int): Boolean {
        val source = timeline?.takeIf { it.videoTrackCount() > 0 }?.getVideoTrackByIndex(0)
            ?.takeIf { it.clipCount > 0 }?.getClipByIndex(0)?.filePath
        return try {
            File(source ?: throw IllegalStateException("empty timeline")).copyTo(File(outputFilePath), overwrite = true)
            compileCallback?.onCompileProgress(timeline, 100)
            compileCallback?.onCompileFinished(timeline)
            true
        } catch (e: Exception) {
            Log.e("NvsStreamingContext", "compile failed", e)
            compileCallback?.onCompileFailed(timeline)
            false
        }
    }

    /** Reads what a file's name and the platform's retriever tell about it. */
    fun getAVFileInfo(filePath: String?): NvsAVFileInfo = NvsAVFileInfo.of(filePath)

    fun connectCapturePreviewWithLiveWindow(liveWindow: NvsLiveWindow?): Boolean = false

    /** No capture device: the preview never starts, and the device callback hears the error. */
    fun startCapturePreview(captureDeviceIndex: Int, videoResGrade: Int, flags: Int, aspectRatio: NvsRational?): Boolean {
        captureDeviceCallback?.onCaptureDeviceError(captureDeviceIndex, 1)
        return false
    }

    fun isCaptureDeviceBackFacing(captureDeviceIndex: Int): Boolean = false

    fun startRecording(outputFilePath: String?): Boolean = false

    fun stopRecording() {}

    fun toggleFlash(on: Boolean) {}

    fun toggleFlashMode(flashMode: Int) {}

    fun startAutoFocus(focusRect: android.graphics.RectF?) {}

    fun setZoom(zoom: Int) {}

    /** No capture device, so no capabilities. */
    fun getCaptureDeviceCapability(captureDeviceIndex: Int): NvsCaptureDeviceCapability? = null

    /** Capture effects are only kept: with no capture device nothing is drawn with them. */
    fun appendBeautyCaptureVideoFx(): NvsCaptureVideoFx = NvsVideoFx("Beauty").also { captureVideoFxs += it }

    fun takePicture(flags: Int): Boolean = false

    companion object {
        const val STREAMING_ENGINE_STATE_STOPPED = 0
        const val STREAMING_ENGINE_STATE_CAPTUREPREVIEW = 1
        const val STREAMING_ENGINE_STATE_CAPTURERECORDING = 2
        const val STREAMING_ENGINE_STATE_PLAYBACK = 3
        const val STREAMING_ENGINE_STATE_SEEKING = 4
        const val STREAMING_ENGINE_STATE_COMPILE = 5
        const val STREAMING_ENGINE_STATE_PLAYBACK_PAUSED = 6

        private var instance: NvsStreamingContext? = null

        @JvmStatic
        fun init(context: android.content.Context?, licenseFilePath: String?, flags: Int): NvsStreamingContext =
            instance ?: NvsStreamingContext().also { instance = it }

        @JvmStatic
        fun getInstance(): NvsStreamingContext = instance ?: NvsStreamingContext().also { instance = it }

        @JvmStatic
        fun close() {
            instance?.stop()
            instance = null
        }
    }
}
