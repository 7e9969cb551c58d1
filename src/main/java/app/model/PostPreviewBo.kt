package app.model

import android.net.Uri

/**
 * 发帖 本地预览用 Bo
 * @param file 被操作的 file
 */
data class PostPreviewBo(val type: PublishState, val file: Uri) {

}
