package app.upload

import android.net.Uri

/**
 * All fields go into video_info; a null fps leaves that key out.
 */
class VideoMedia(
    uri: Uri, // 文件的 URI
    mimeType: String, // 文件的 mime type
    originMd5: String,
    val width: Int,
    val height: Int,
    /** 视频时长 */
    val duration: Long,
    val bitrate: Long,
    /** Frame per second */
    val fps: Int?,
    /** 封面图 */
    val cover: Long,
    val hasAudio: Boolean,
) : Media(uri, mimeType, originMd5) {
}
