/*
 * Records a voice clip while the button is held: a press starts a MediaRecorder writing AMR
 * narrowband audio to a new chat file and shows a dimmed popup with an amplitude view, and release
 * or cancel ends it through stopRecording. A box 100 dp larger than the button on every side
 * decides the outcome: outside it the popup shows its error state and release deletes the file, as
 * does release while recordDuration is under minRecordDuration. Otherwise the listener receives
 * the file's URI. recorderHolder and recordingFile carry the recording from press to release.
 */
package com.solranor.humuus.componet

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Rect
import android.media.MediaRecorder
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.solranor.imgs.R
import app.databinding.VoiceAmplitudeBinding
import app.util2.Logger2
import app.util2.createChatAudioFile
import app.util2.dpToPx
import java.io.File

class VoiceRecordView : HumuusImageButton {

    val binding: VoiceAmplitudeBinding
    val popupWindow: PopupWindow
    val recorderHolder = RecorderHolder()
    val minRecordDuration = 1000
    /**
     * Screen coordinates, refilled on each press, compared with raw event positions to tell
     * keeping from cancelling.
     */
    val touchBounds = Rect()
    val amplitudeUpdater = AmplitudeUpdater(this)

    var recordStartTime: Long = 0
    var recordDuration: Long = 0
    var recordingFile: File? = null

    var listener: RecordListener? = null

    /**
     * Inflates the amplitude layout once into a 150 dp square popup that does not take focus.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, R.attr.materialButtonStyle) {
        binding = VoiceAmplitudeBinding.inflate(LayoutInflater.from(context))
        popupWindow = PopupWindow(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        popupWindow.isFocusable = false
        popupWindow.width = dpToPx(context, 150f)
        popupWindow.height = dpToPx(context, 150f)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Without the permission nothing is recorded, but onRecordStart below and the
                // pressed state still follow.
                val hasPremit = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                        PackageManager.PERMISSION_GRANTED
                if (!hasPremit) {
                    listener?.onPermissionDenied()
                } else {
                    binding.setAmplitude(VoiceAmplitudeView.VoiceState.IdleState)

                    val file = createChatAudioFile(context)
                    recordingFile = file
                    val destFile = file!!
                    val recorder = MediaRecorder()
                    recorderHolder.recorder = recorder
                    // Source, format, encoder and output file are set in this order before
                    // prepare, as MediaRecorder requires.
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                    recorder.setOutputFile(destFile.absolutePath)
                    try {
                        recorder.prepare()
                        recorder.start()
                    } catch (e: Exception) {
                        Log.e(Logger2.appLogger.tag, e.message, e)
                        recorder.release()
                        recorderHolder.recorder = null
                        recordingFile = null
                        destFile.delete()
                        return true
                    }
                    recordStartTime = System.currentTimeMillis()

                    popupWindow.showAtLocation(this, Gravity.CENTER, 0, 0)
                    // dim the content behind the popup
                    val rootView = popupWindow.contentView.rootView
                    val manager = popupWindow.contentView.context
                        .getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    // Once shown, the popup root carries WindowManager.LayoutParams, so the dim
                    // flag is added to its flags and applied with updateViewLayout; this only
                    // works after showAtLocation.
                    val params = rootView.layoutParams as WindowManager.LayoutParams
                    params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND or params.flags
                    params.dimAmount = 0.5f
                    manager.updateViewLayout(rootView, params)
                    // Runs the updater once now; stopRecording later removes it from the view's
                    // handler.
                    amplitudeUpdater.run()
                }
                listener?.onRecordStart()

                //限定触摸事件范围
                touchBounds.also {
                    // Screen coordinates, matching rawX and rawY; a 48 dp wide button gives a 248
                    // dp wide box.
                    getGlobalVisibleRect(it)
                    it.left -= dpToPx(context, 100f)
                    it.right += dpToPx(context, 100f)
                    it.top -= dpToPx(context, 100f)
                    it.bottom += dpToPx(context, 100f)
                }
                //向父组件请求不截获下面的事件
                parent.requestDisallowInterceptTouchEvent(true)

                drawableHotspotChanged(x, y)
                isPressed = true
                isSelected = false
            }

            MotionEvent.ACTION_MOVE -> {
                val newState = if (touchBounds.contains(event.rawX.toInt(), event.rawY.toInt()))
                    VoiceAmplitudeView.VoiceState.IdleState else VoiceAmplitudeView.VoiceState.ErrorState
                // Inside the box is idle and outside is error; the binding updates only on a
                // change, and isSelected marks the outside case.
                if (binding.amplitude != newState) {
                    isSelected = newState == VoiceAmplitudeView.VoiceState.ErrorState
                    binding.setAmplitude(newState)
                    binding.executePendingBindings()
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A release outside the box always cancels; inside, it cancels only while
                // recordDuration is under 1000 ms.
                val isCancel = if (touchBounds.contains(event.rawX.toInt(), event.rawY.toInt()))
                    recordDuration < minRecordDuration else true
                stopRecording(isCancel)
                parent.requestDisallowInterceptTouchEvent(false)

                isSelected = false
                isPressed = false
                // Runs on every release, cancelled or not.
                performClick()
            }
        }
        return true
    }

    /**
     * 停止录音
     */
    fun stopRecording(isCancel: Boolean) {
        // With nothing recording there is nothing to stop, so repeated calls return here.
        val file = recordingFile ?: return

        recordingFile = null
        handler.removeCallbacks(amplitudeUpdater)
        popupWindow.dismiss()
        binding.amplitudeView.amplitudes.clear()

        val recorder = recorderHolder.recorder
        if (recorder != null) {
            try {
                recorder.stop()
            } catch (e: Exception) {
                // stopping a recorder that never started throws; ignored
            }
            recorder.release()
            // The holder is cleared once the recorder is released.
            recorderHolder.recorder = null
        }

        if (isCancel) {
            // A kept file goes to the listener as a file URI with type audio/amr.
            if (file.exists()) file.delete()
        } else {
            //反馈录音保存结果
            listener?.onRecordFinished(Uri.fromFile(file), "audio/amr")
        }
    }

    /**
     * 语音录制监听接口
     */
    interface RecordListener {

        /**
         * 语音录制启动
         */
        fun onRecordStart()

        /**
         * 录音权限未授权
         */
        fun onPermissionDenied()

        /**
         * 语音录制结束
         */
        fun onRecordFinished(uri: Uri, mimeType: String)
    }
}
