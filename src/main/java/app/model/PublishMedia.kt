/*
 * Local media chosen for publishing: content Uri, MIME type, two MD5s, cover value.
 */
package app.model

import android.net.Uri

data class PublishMedia(
    val uri: Uri,
    val mimeType: String,
    /**
     * 原始文件的md5
     */
    val omd5: String,
    /**
     * 编辑后文件的md5
     */
    val editMd5: String,
    val cover: Long,
) {

}
