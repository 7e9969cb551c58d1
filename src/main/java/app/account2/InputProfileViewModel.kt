/*
 * Holds the profile image picked during sign-up and uploads it as the profile value. The init
 * block subscribes to the media repository: the first picked item becomes profile, and
 * loadingState records whether it is an image. submit() compresses that image into a cache file on
 * the IO dispatcher, collects its size, MD5, dimensions and QR texts, uploads it, deletes the temp
 * file and passes the returned URL to pushToServer. submittingState is raised for the run and
 * lowered when it finishes or a checked step fails, while errorMessage reports an invalid image or
 * a failed upload.
 */
package app.account2

import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.base.ui.MainActivityHolder
import app.base.ui.SingleEventObserver
import app.data.factory.ReflectiveRepositoryFactory
import app.media.picker.MediaListRepository
import app.upload.ImageMedia
import app.upload.Uploader
import app.util2.Logger2
import app.util2.compressAndWriteImage
import app.util2.decodeQrCode
import app.util2.getImageSize
import app.util2.isNotTrue
import app.util2.md5File
import com.solranor.humuus.App
import com.solranor.imgs.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class InputProfileViewModel(sessionId: String) : BaseSaveSignUpMessageViewModel(sessionId) {
    private val repository by RepositoryLazy(MediaListRepository::class, this, null, false, ReflectiveRepositoryFactory)
    private val logger2 = Logger2("InputProfileViewModel")
    private val profileLiveData: MutableLiveData<ImageItem> = MutableLiveData()
    /**
     * Public read-only view of profileLiveData, whose current value submit reads.
     */
    @JvmField var profile: LiveData<ImageItem> = profileLiveData
    init {
        // Only the first item of each delivered list is used.
        repository.observe(hashCode(), SingleEventObserver {
            it.first().let { m ->
                val imageItem = ImageItem(m.uri, m.mimeType)
                // A MIME type of image/jpeg gives true and video/mp4 gives false, so submit only
                // goes ahead for images.
                loadingState.value = imageItem.mimeType.startsWith("image")
                profileLiveData.value = imageItem
                // A new pick clears any earlier error.
                errorMessage.value = null
            }
        })
    }

    override fun submit() {
        // Returns early until an image is picked (loadingState) or while a submit is running, so
        // repeated calls start no second upload.
        if (isNotTrue(loadingState.value) || submittingState.value == true) {
            return
        }
        // In this class loadingState is set true only in the observer, which also sets the profile
        // value.
        val profile = this.profile.value!!
        submittingState.value = true
        viewModelScope.launch {
            delay(500)
            val appTmp = App.instance.cacheDir
            if (!appTmp.exists()) {
                appTmp.mkdirs()
            }
            // The timestamp in the name keeps temp files from separate submits apart.
            val profileCompressFile = File(appTmp, "profile_${System.currentTimeMillis()}_compress")
            val imagePart = withContext(Dispatchers.IO) {
                if (!profileCompressFile.exists()) {
                    profileCompressFile.createNewFile()
                }
                val profileUri = Uri.fromFile(profileCompressFile)
                // If any of these helpers returns null, the block returns null, which is handled
                // below as an invalid image.
                val size = App.instance.compressAndWriteImage(profile.uri, profile.mimeType, profileUri) ?: return@withContext null
                // The MD5 comes from the original picked URI, while the size and dimensions come
                // from the compressed file.
                val profileMd5 = App.instance.md5File(profile.uri) ?: return@withContext null
                val profileSize = App.instance.getImageSize(profileUri, size) ?: return@withContext null
                val width = profileSize.width ?: return@withContext null
                val height = profileSize.height ?: return@withContext null
                val codes = decodeQrCode(App.instance, profileUri)
                return@withContext ImageMedia(profileUri, size, profileMd5, width, height, codes.map { it.text })
            }
            // For an invalid image, drop the temp file and clear loadingState so submit stays
            // blocked until a new image is picked, then show the error.
            imagePart ?: run {
                profileCompressFile.delete()
                loadingState.value = false
                errorMessage.value = MainActivityHolder.mainActivity?.getString(R.string.humuus_selected_image_invalidate)
                submittingState.value = false
                return@launch
            }
            // Upload exceptions are logged and turned into null, so they reach the same failure
            // branch as a missing URL.
            val response = try {
                withContext(Dispatchers.IO) {
                    Uploader(1, listOf(imagePart)).upload(null).upload
                }
            } catch (e: Exception) {
                Log.e(Logger2.appLogger.tag, e.message, e)
                null
            }
            // The temp file is removed once the upload has ended, whether or not it succeeded.
            profileCompressFile.delete()
            // On upload failure loadingState stays true, so the same image can be submitted again.
            val profileUrl = response ?: run {
                errorMessage.value = MainActivityHolder.mainActivity?.getString(R.string.humuus_uploading_image_failed)
                submittingState.value = false
                return@launch
            }
            pushToServer("profile", profileUrl)
            delay(10)
            submittingState.value = false
        }
    }
}
