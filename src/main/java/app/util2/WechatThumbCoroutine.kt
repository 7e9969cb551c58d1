/*
 * Downloads an image on the IO dispatcher and compresses it for WeChat sharing, with a limit of
 * 128 KB for a mini program and 64 KB otherwise. It returns the compressed bytes, or null when the
 * download yields no file or compression returns null.
 */
package app.util2

import android.net.Uri
import app.imageloader.GlideImageLoader
import com.solranor.humuus.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getWechatThumb(miniProgram: Boolean, url: String): ByteArray? = withContext(Dispatchers.IO) {
    val maxSizeKb = if (miniProgram) 128L else 64L
    var outputBitmapBytes: ByteArray? = null
    val imageLoader = GlideImageLoader(App.instance)
    imageLoader.setUri(Uri.parse(url))
    val imageFile = imageLoader.downloadToFile()
    if (imageFile != null) {
        outputBitmapBytes =
            compressImageForUpload(
                App.instance,
                Uri.fromFile(imageFile),
                "image/png",
                true,
                maxSizeKb * 1024,
                512,
                maxSizeKb * 1024
            )?.second
    }
    outputBitmapBytes
}
