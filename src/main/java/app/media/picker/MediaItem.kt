/*
 * Data holder for one media item; omd5 takes md5's value when not given.
 */
package app.media.picker

import android.net.Uri

data class MediaItem(
    @JvmField val uri: Uri,
    @JvmField val mimeType: String,
    val md5: String,
    val omd5: String = md5
)
