/*
 * Image Media carrying the QR code strings that Uploader sends as qr_infos.
 */
package app.upload

import android.net.Uri

class ImageMedia(
    uri: Uri, mimeType: String, originMd5: String, width: Int, height: Int,
    val qrCodes: List<String>,
) : Media(uri, mimeType, originMd5) {
}
