/*
 * Audio Media carrying the duration and bitrate that Uploader writes into audio_info.
 */
package app.upload

import android.net.Uri

class AudioMedia(
    uri: Uri,
    mimeType: String,
    originMd5: String,
    val duration: Long,
    val bitrate: Long,
) : Media(uri, mimeType, originMd5) {
}
