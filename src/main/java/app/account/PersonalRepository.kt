/*
 * Loads the primary account's follower, following and guest counts through a session request and
 * exposes them as read-only LiveData views of the mutable fields. It also saves the returned
 * account and settings as primary. uploadCover chains image conversion, upload and the cover
 * update, and turns each failure into an exception carrying a user-facing message.
 */
package app.account

import account.store.AccountRepository
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api2.SessionMutationRequest
import app.data.factory.Repository
import app.event.ApiResult
import app.event.Http
import app.account2.ImageItem
import app.data.factory.ReflectiveRepositoryFactory
import app.model.AccountInfoBo
import app.upload.prepareUploadImage
import com.solranor.humuus.App
import com.solranor.humuus.account.PersonalSettingRepository
import com.solranor.imgs.R
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import kotlin.jvm.internal.Ref

class PersonalRepository : Repository {

    /**
     * Set only after a successful load, so a failed request lets the next non-forced load try
     * again.
     */
    var loaded: Boolean = false
    /**
     * Counts start at "0" so observers show zero before the first load.
     */
    val primaryText = MutableLiveData<String>("0")

    val secondaryText = MutableLiveData<String>("0")

    val countValue = MutableLiveData<Int>(0)

    val primaryLive: LiveData<String>
        get() = primaryText

    val secondaryLive: LiveData<String>
        get() = secondaryText
    val countLive: LiveData<Int> get() = countValue

    /**
     * With force false, repeated calls after one success return without a request.
     */
    suspend fun load(force: Boolean) {
        if (!force && loaded) {
            return
        }
        val req = SessionMutationRequest()
        val result = Http.postForString(req)
        if (result is ApiResult.Success) {
            // TextUtils.isEmpty(null) is true, so the response body is parsed directly as
            // AccountInfoBo.
            val value = if (TextUtils.isEmpty(null)) {
                val jo = Http.GSON.fromJson<AccountInfoBo>(
                    result.data,
                    object : TypeToken<AccountInfoBo>() {}.type
                )
                jo
            } else {
                val jo = JSONObject(result.data)
                val value = jo.getString(null!!)
                val accountInfo = Http.GSON.fromJson<AccountInfoBo>(
                    value,
                    object : TypeToken<AccountInfoBo>() {}.type
                )
                accountInfo
            }
            // LiveData.setValue must run on the main thread, and no dispatcher switch happens
            // here, so load has to be called from the main thread.
            primaryText.value = value.followerCount.toString()
            secondaryText.value = value.followingCount.toString()
            countValue.value = value.guestCount
            // A missing account or accountSetting throws here after the counts are already
            // published and before loaded is set.
            AccountRepository.saveAsPrimary(value.account!!, value.accountSetting!!)
            loaded = true
        }
    }

    /**
     * Converts the picked [image] into [file] (at [uri]), uploads it and sets it as the primary
     * account's cover, in the steps of [ChangeCoverCoroutine]. Returns the new cover; a failure
     * throws with the message to show. The converted file is removed in every case.
     */
    suspend fun uploadCover(image: ImageItem, file: File, uri: Uri): String? {
        // These holders are passed to ConvertImageCoroutine and read afterwards for the mime type
        // and MD5.
        val omd5 = Ref.ObjectRef<String?>()
        val mimeType = Ref.ObjectRef<String?>()
        try {
            withContext(Dispatchers.IO) { ConvertImageCoroutine(omd5, image, mimeType, uri).run() }
            // A missing mime type, a missing MD5 or a null prepareUploadImage result all throw the
            // same invalid-image message.
            val invalid = App.instance.getString(R.string.humuus_selected_image_invalidate)
            val uploadImage = prepareUploadImage(uri, mimeType.element ?: throw Exception(invalid),
                omd5.element ?: throw Exception(invalid)) ?: throw Exception(invalid)
            // Any upload exception is rethrown with the upload-failed message, keeping the
            // original as the cause.
            val upload = try {
                withContext(Dispatchers.IO) { UploadImageCoroutine(uploadImage).run() }
            } catch (e: Exception) {
                throw Exception(App.instance.getString(R.string.humuus_uploading_image_failed), e)
            }
            return try {
                ReflectiveRepositoryFactory.create(PersonalSettingRepository::class).setCover(upload)
            } catch (e: ApiException) {
                throw Exception(e.errorMessage, e)
            }
        } finally {
            // Runs on success, on every throw and on coroutine cancellation alike.
            if (file.exists()) file.delete()
        }
    }

    /**
     * Holds no resources, so there is nothing to release.
     */
    override fun release() {

    }
}
