/*
 * Base upload item: a URI, a MIME type that picks Uploader's info branch, and the origin MD5.
 */
package app.upload

import android.net.Uri

abstract class Media(
    val uri: Uri,
    val mimeType: String,
    val originMd5: String,
) {
}
