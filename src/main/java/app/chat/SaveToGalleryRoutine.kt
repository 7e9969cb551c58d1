/*
 * Saves one chat media item to the device gallery once the storage write permission is granted.
 * run suspends only for the permission prompt; the copy runs in a coroutine launched on the view
 * model's scope with the IO dispatcher, so run returns before the save finishes. Remote images and
 * videos are first copied to temporary files, then handed to saveImageToGallery, after which the
 * temporary file is removed. The view model's loading flag is set before the work and cleared
 * after it, and a SingleEvent reports whether the save succeeded.
 */
package app.chat

import android.Manifest
import android.content.ContentResolver
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import app.base.ui.SingleEvent
import app.imageloader.GlideImageLoader
import app.model.MediaBo
import app.model.VideoBo
import app.stream.VideoCache
import app.util2.saveImageToGallery
import com.solranor.humuus.App
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SaveToGalleryRoutine(
    private val viewModel: ChatViewModel,
    private val warning: String?,
    private val setting: String?,
    private val media: MediaBo<*>
) {
    suspend fun run() {
        if (viewModel.askPermission(
                warning,
                false,
                setting,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            viewModel.loading.value = true
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                var success = false

                val uri = media.url.toUri()
                // third value: the source is a temporary copy that is deleted afterwards
                val tuple = when {
                    // Non-http schemes such as file or content are saved directly and never
                    // deleted; a null scheme makes this check false, so the mime type checks
                    // decide instead.
                    uri.scheme?.startsWith("http") == false -> Triple(uri, media.mimeType, false)

                    media.mimeType.startsWith("image") -> {
                        val image = GlideImageLoader(App.instance)
                            .apply { setMedia(this@SaveToGalleryRoutine.media) }
                            .downloadToFile()
                        if (image != null) Triple(image.toUri(), media.mimeType, true) else null
                    }

                    media.mimeType.startsWith("video") -> {
                        val destination = File(
                            App.instance.externalCacheDir,
                            "temp/temp_video_${System.currentTimeMillis()}"
                        )
                        if (destination.parentFile?.exists() == false) {
                            destination.parentFile?.mkdirs()
                        }
                        val destinationUri = destination.toUri()
                        @Suppress("UNCHECKED_CAST")
                        if (VideoCache.cacheAndExport(media as MediaBo<VideoBo>, destinationUri))
                            Triple(destinationUri, media.mimeType, true) else null
                    }

                    else -> null
                }
                if (tuple != null) {
                    val uri1 = tuple.first
                    val mime = tuple.second
                    val deleteSource = tuple.third

                    val newUri = saveImageToGallery(mime, uri1)
                    success = newUri != null
                    // Only sources flagged as temporary and addressed by a file path are deleted,
                    // so the user's own media is left in place.
                    if (deleteSource && uri1.scheme == ContentResolver.SCHEME_FILE) {
                        uri1.path?.let { File(it) }?.takeIf { it.exists() }?.delete()
                    }
                }
                // postValue is used because this runs on an IO thread; success stays false when no
                // source could be prepared or the gallery insert returned null.
                viewModel.loading.postValue(false)
                viewModel.boolEvent.postValue(SingleEvent(success))
            }
        }
    }
}
