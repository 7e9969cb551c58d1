/*
 * Holds properties of one media item at a uri; toString replaces the data class default so the
 * output is labelled MetaData.
 */
package app.util2

import android.net.Uri

data class MediaMetadata(
    val uri: Uri,
    val mimeType: String,
    val width: Int?,
    val height: Int?,
    val duration: Long?,
    val bitrate: Long?,
    val frameRate: Int?,
    val audio: Boolean
) {
    override fun toString(): String =
        "MetaData(uri=$uri, mimeType=$mimeType, width=$width, height=$height, duration=$duration, " +
            "bitrate=$bitrate, frameRate=$frameRate, audio=$audio)"
}
