/*
 * Holds an image's Uri together with its MIME type, and toString prints both.
 */
package app.account2

import android.net.Uri

data class ImageItem(
    val uri: Uri,
    val mimeType: String,
) {
    override fun toString(): String = "Image(uri=$uri, mimeType=$mimeType)"
}
