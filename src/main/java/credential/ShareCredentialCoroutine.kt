/*
 * Writes the bitmap as a PNG to a share file on Dispatchers.IO and, if that succeeds, sends an
 * ACTION_SEND intent that carries a FileProvider content URI with read permission granted. The
 * intent starts only when a main activity is held and can resolve it; otherwise nothing is shown.
 * mutableLoading is set to false whether or not sharing happened.
 */
package credential

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import app.base.ui.MainActivityHolder
import app.util2.createShareFile
import app.util2.isIntentResolvable
import app.util2.saveBitmapToUri
import com.solranor.humuus.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CredentialDetailViewModel.shareCredential(bitmap: Bitmap) {
    val context = App.instance
    val file = createShareFile(context, "png")


    withContext(Dispatchers.IO) {
        saveBitmapToUri(App.instance, bitmap, Uri.fromFile(file), recycle = true, format = Bitmap.CompressFormat.PNG)
    }.let { success ->
        if (success) {
            // A FileProvider content URI is handed to the receiving app instead of the file URI,
            // and the read flag lets that app open it.
            val uri = FileProvider.getUriForFile(context, "com.solranor.imgs.FileProvider", file)
            Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                type = "image/png"
            }.also {
                MainActivityHolder.mainActivity?.takeIf { activity ->
                    activity.isIntentResolvable(it)
                }?.startActivity(it)
            }
        }
    }

    mutableLoading.value = false
}
