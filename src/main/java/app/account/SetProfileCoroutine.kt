/*
 * Turns a picked image into the account's profile picture. It hashes the source and compresses it
 * into destUri off the main thread, then builds upload data and uploads it off the main thread.
 * The returned gid is sent to the account service, and the editor cache folder is removed
 * afterwards. Results are written into the caller's ObjectRef holders, so the caller can still
 * read them after return.
 */
package app.account

import android.net.Uri
import android.util.Log
import app.base.ui.MainActivityHolder
import app.base.ui.SingleEvent
import app.upload.prepareUploadImage
import app.upload.Uploader
import app.util2.Logger2
import app.util2.compressAndWriteImage
import app.util2.deleteRecursively
import app.util2.md5File
import com.solranor.humuus.App
import com.solranor.imgs.R
import java.io.File
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PersonalSettingViewModel.setProfileCoroutine(
    omd5: ObjectRef<String?>,
    convertedMimeType: ObjectRef<String?>,
    destUri: Uri,
    desFile: File,
    uri: Uri,
    mimeType: String
) {
    // Each failure leaves through return@run, so the temp-file deletion and busy reset below still
    // run.
    run {
        withContext(Dispatchers.IO) {
            omd5.element = md5File(App.instance, uri)
            // A null hash skips compression and leaves convertedMimeType untouched. The null check
            // below then shows the invalid-image toast.
            if (omd5.element == null) return@withContext
            convertedMimeType.element = compressAndWriteImage(
                App.instance, uri, mimeType, destUri
            )
        }
        val md5 = omd5.element
        val cMimeType = convertedMimeType.element
        if (null == md5 || null == cMimeType) {
            mutableToast.value =
                SingleEvent(MainActivityHolder.mainActivity!!.getString(R.string.humuus_selected_image_invalidate))
            return@run
        }
        val uploadData = prepareUploadImage(destUri, cMimeType, md5)
        if (uploadData == null) {
            mutableToast.value =
                SingleEvent(MainActivityHolder.mainActivity!!.getString(R.string.humuus_selected_image_invalidate))
            return@run
        }
        var uploadKey: String? = null
        // Upload exceptions are only logged. The null uploadKey that results leads to the
        // upload-failed toast.
        try {
            uploadKey = withContext(Dispatchers.IO) {
                Uploader(1, listOf(uploadData)).upload(null).gid
            }
        } catch (e: Exception) {
            Log.e(Logger2.appLogger.tag, e.message, e)
        }
        if (null == uploadKey) {
            mutableToast.value =
                SingleEvent(MainActivityHolder.mainActivity?.getString(R.string.humuus_uploading_image_failed)!!)
            return@run
        }
        try {
            account.profile = accountService.setProfile(uploadKey!!)
            loadProfileItems()
            //delete cache dir
            val cacheDir: File =
                File(App.instance.externalCacheDir, "editor/1")
            deleteRecursively(cacheDir)
        } catch (e: ApiException) {
            e.errorMessage?.let {
                mutableToast.value = SingleEvent(it)
            }
        }
    }
    // Reached after success and after every return@run exit.
    if (desFile.exists())
        desFile.delete()
    mutableBusy.value = false
}
