// Stand-in for the camera and microphone under CameraView (com.otaliastudios:cameraview), which
// can't be had here: the view keeps CameraView's controls and listeners, but opens no device and
// shows no preview. A picture is a frame of one colour (a colour for each facing) within the
// snapshot limits, as JPEG; a video piece, from takeVideo until stopVideo, is a clip file that
// holds such a frame.
package com.otaliastudios.cameraview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.PictureFormat
import com.otaliastudios.cameraview.controls.Preview
import com.otaliastudios.cameraview.preview.CameraPreview
import com.otaliastudios.cameraview.preview.TextureCameraPreview
import com.otaliastudios.cameraview.size.Size
import java.io.ByteArrayOutputStream
import java.io.File

class StandInCameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CameraView(context, attrs) {
    private var videoFile: File? = null

    override fun instantiatePreview(preview: Preview, context: Context, container: ViewGroup): CameraPreview<*, *> =
        TextureCameraPreview(context, container)

    override fun open() {}

    override fun close() {}

    override fun isTakingVideo() = videoFile != null

    override fun takePicture() {
        val frame = frame()
        mCameraCallbacks.dispatchOnPictureTaken(PictureResult.Stub().apply {
            size = frame.first
            facing = getFacing()
            format = PictureFormat.JPEG
            data = frame.second
        })
    }

    override fun takeVideo(file: File) {
        videoFile = file
        mCameraCallbacks.dispatchOnVideoRecordingStart()
    }

    override fun stopVideo() {
        val file = videoFile ?: return
        videoFile = null
        val frame = frame()
        file.writeBytes(frame.second)
        mCameraCallbacks.dispatchOnVideoRecordingEnd()
        mCameraCallbacks.dispatchOnVideoTaken(VideoResult.Stub().apply {
            this.file = file
            size = frame.first
            facing = getFacing()
            endReason = VideoResult.REASON_USER
        })
    }

    /** A 3:4 frame within the snapshot limits, and its JPEG. */
    private fun frame(): Pair<Size, ByteArray> {
        val width = minOf(snapshotMaxWidth, snapshotMaxHeight / 4 * 3, 1080)
        val bitmap = Bitmap.createBitmap(width, width * 4 / 3, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(if (getFacing() == Facing.FRONT) Color.rgb(0xe7, 0x6f, 0x51) else Color.rgb(0x26, 0x46, 0x53))
        val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        return Size(bitmap.width, bitmap.height) to jpeg
    }
}
