package app.media.picker

import android.net.Uri

/**
 * omd5 equals md5 unless the caller passes its own value.
 */
data class MediaItem(
    val uri: Uri,
    val mimeType: String,
    val md5: String,
    val omd5: String = md5
)
