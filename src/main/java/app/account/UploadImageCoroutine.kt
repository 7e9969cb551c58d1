/*
 * Uploads a single image with Uploader and returns the receipt's gid, which ChangeCoverCoroutine
 * saves.
 */
package app.account

import app.upload.ImageMedia
import app.upload.Uploader

internal class UploadImageCoroutine(
  private val uploadImage: ImageMedia,
) {

  suspend fun run(): String {
    val uploader = Uploader(5, mutableListOf(uploadImage))
    val uploadReceipt = uploader.upload(null)
    return uploadReceipt.gid
  }
}
