/*
 * Gathers metadata for an image or video picked for upload, on the IO dispatcher, and wraps it in
 * ImageMedia or VideoMedia. Each function returns null if its required fields are missing: size
 * for both, and also duration and bitrate for video. Callers therefore get either a complete
 * record or nothing.
 */
package app.upload

import android.net.Uri
import app.util2.decodeQrCode
import app.util2.getImageSize
import app.util2.getMediaInfo
import com.solranor.humuus.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun prepareUploadImage(uri: Uri, mimeType: String, omd5: String): ImageMedia? =
    withContext(Dispatchers.IO) {
        val imageSize = getImageSize(App.instance, uri, mimeType) ?: return@withContext null
        val width = imageSize.width ?: return@withContext null
        val height = imageSize.height ?: return@withContext null

        // QR decoding never rejects the image; its results are carried through only as their text.
        val decodeQrResult = decodeQrCode(App.instance, uri)
        val qrText = decodeQrResult.map { it.text }
        return@withContext ImageMedia(uri, mimeType, omd5, width, height, qrText)
    }

suspend fun prepareUploadVideo(
    uri: Uri,
    mimeType: String,
    omd5: String,
    cover: Long
): VideoMedia? = withContext(Dispatchers.IO) {
    val mediaInfo = getMediaInfo(App.instance, uri, mimeType) ?: return@withContext null
    val width = mediaInfo.width ?: return@withContext null
    val height = mediaInfo.height ?: return@withContext null

    val duration = mediaInfo.duration ?: return@withContext null
    val bitRate = mediaInfo.bitrate ?: return@withContext null
    // Frame rate is the one probed field that may stay null without rejecting the video.
    val frameRate = mediaInfo.frameRate

    return@withContext VideoMedia(
        uri,
        mimeType,
        omd5,
        width,
        height,
        duration,
        bitRate,
        frameRate,
        cover,
        mediaInfo.audio
    )
}
