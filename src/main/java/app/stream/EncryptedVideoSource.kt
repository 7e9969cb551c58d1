/*
 * Builds a playable source from a video reference, using its mimeType as the id.
 */
package app.stream

import android.net.Uri
import app.model.MediaRef
import app.model.VideoBo

class EncryptedVideoSource(
    video: MediaRef<VideoBo>,
): MediaSource {
    override val id = video.mimeType
    /**
     * Key and IV become the encryptKey and encryptIv query parameters that DecryptDataSource.open
     * reads, and only when both exist.
     */
    override val uri: Uri = run {
        var newUri = Uri.parse(video.url)
        val key = video.encrypt?.encryptKey
        val iv = video.encrypt?.encryptIv
        if(iv != null && key != null) {
            newUri = newUri.buildUpon()
                .appendQueryParameter("encryptKey", key)
                .appendQueryParameter("encryptIv", iv)
                .build()
        }
        newUri
    }
}
