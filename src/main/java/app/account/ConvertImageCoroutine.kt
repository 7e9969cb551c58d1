/*
 * Fills the two Ref holders for ChangeCoverCoroutine. It first stores the image's MD5, and only
 * when that is non-null stores the MIME type from compressing the image into destUri at maxPixel
 * 640.
 */
package app.account

import android.net.Uri
import app.util2.compressAndWriteImage
import app.util2.md5File
import com.solranor.humuus.App
import kotlin.jvm.internal.Ref
import app.account2.ImageItem

internal class ConvertImageCoroutine(
  private val omd5: Ref.ObjectRef<String?>,
  private val image: ImageItem,
  private val convertedMimeType: Ref.ObjectRef<String?>,
  private val destUri: Uri,
) {

  fun run() {
    omd5.element = md5File(App.instance, image.uri)
    omd5.element ?: return

    convertedMimeType.element =
      App.instance.compressAndWriteImage(
        image.uri,
        image.mimeType,
        destUri,
        maxPixel = 640)
  }

}
