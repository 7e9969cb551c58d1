/*
 * Saves a bitmap to the gallery after asking for write-storage permission. The bitmap is written
 * as a PNG to a timestamped temp file under externalCacheDir on Dispatchers.IO, copied into the
 * gallery, and then the temp file is deleted. saveResult always gets exactly one SingleEvent,
 * which is false if permission is denied or either step fails.
 */
package credential

import android.Manifest
import android.graphics.Bitmap
import android.net.Uri
import app.base.ui.SingleEvent
import app.util2.saveBitmapToUri
import app.util2.saveImageToGallery
import com.solranor.humuus.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun CredentialDetailViewModel.saveCredential(
    warning: String,
    setting: String,
    bitmap: Bitmap,
) {
    var success = askPermission(
        warning,
        false,
        setting,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
    )
    if (success) {
        mutableSaving.value = true
        val context = App.instance
        val file = File(context.externalCacheDir, "temp/temp_image_${System.currentTimeMillis()}")
        if (file.parentFile?.exists() == false) {
            file.parentFile?.mkdirs()
        }
        val uri = Uri.fromFile(file)
        success = withContext(Dispatchers.IO) {
            saveBitmapToUri(App.instance, bitmap, uri, recycle = true, format = Bitmap.CompressFormat.PNG)
        }
        // The gallery copy runs only if the PNG was written, and a null return from
        // saveImageToGallery counts as failure.
        success = if (success) {
            withContext(Dispatchers.IO) {
                saveImageToGallery("image/png", uri)
            } != null
        } else {
            false
        }
        file.delete()
        mutableSaving.value = false
    }
    mutableSaveResult.value = SingleEvent(success)
}
