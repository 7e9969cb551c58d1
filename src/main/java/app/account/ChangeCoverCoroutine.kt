/*
 * Replaces the account cover with a chosen image. On the IO dispatcher, the image is hashed and
 * compressed into destUri, then uploaded. The returned id is saved through the view model's
 * setting repository. The two Ref holders carry the hash and MIME type out of
 * ConvertImageCoroutine. Each failure shows a toast and returns early, and run then deletes
 * desFile and clears the busy flag.
 */
package app.account

import android.net.Uri
import android.util.Log
import app.base.ui.MainActivityHolder
import app.base.ui.SingleEvent
import app.upload.prepareUploadImage
import app.util2.Logger2
import app.util2.deleteRecursively
import com.solranor.humuus.App
import com.solranor.imgs.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import app.account2.ImageItem

internal class ChangeCoverCoroutine(
  private val omd5: Ref.ObjectRef<String?>,
  private val convertedMimeType: Ref.ObjectRef<String?>,
  private val destUri: Uri,
  private val viewModel: PersonalViewModel,
  private val desFile: File,
  private val image: ImageItem,
) {

  suspend fun run() {
    upload()

    if (desFile.exists()) {
      desFile.delete()
    }
    viewModel.busyEvent.value = false
  }

  private suspend fun upload() {
    withContext(Dispatchers.IO) {
      ConvertImageCoroutine(omd5, image, convertedMimeType, destUri).run()
    }
    // The hash is null when hashing failed, and conversion is then skipped. The MIME type is null
    // when compression returned none.
    if (omd5.element == null || convertedMimeType.element == null) {
      viewModel.toastEvent.value = SingleEvent(
        MainActivityHolder.mainActivity!!.getString(R.string.humuus_selected_image_invalidate))
      return
    }

    val uploadImage = prepareUploadImage(destUri, convertedMimeType.element!!, omd5.element!!)
    if (uploadImage == null) {
      viewModel.toastEvent.value = SingleEvent(
        MainActivityHolder.mainActivity!!.getString(R.string.humuus_selected_image_invalidate))
      return
    }

    // A thrown exception is logged and becomes null, and the elvis branch turns that null into the
    // failure toast.
    val accountCover: String = try {
      withContext(Dispatchers.IO) {
        UploadImageCoroutine(uploadImage).run()
      }
    } catch (e: Exception) {
      Log.e(Logger2.appLogger.tag, e.message, e)
      null
    } ?: run {
      viewModel.toastEvent.value = SingleEvent(
        MainActivityHolder.mainActivity?.getString(R.string.humuus_uploading_image_failed)!!)
      return
    }

    // An ApiException from setCover shows its message only when it has one. The cache cleanup
    // comes after setCover, so it is skipped in that case.
    try {
      viewModel.settingRepository.value.setCover(accountCover)
      // clean up the editor's cache directory
      deleteRecursively(
        File(App.instance.externalCacheDir, "editor/" + 2)
      )
    } catch (e: ApiException) {
      e.errorMessage?.let {
        viewModel.toastEvent.value = SingleEvent(it)
      }
    }
  }

}
