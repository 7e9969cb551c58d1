/*
 * Keeps the state of one report and sends it. The view models set the content ID, option ID, note
 * and images, getOptions sets the scene and loads that scene's options, and commit compresses and
 * uploads any images before posting the report. commit needs reportScene, contentID and
 * reportOptionID set first. A null or empty image list skips the upload.
 */
package report

import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ResText
import app.api2.ReportRequest
import app.api2.ReportTypeListRequest
import app.data.factory.Repository
import app.event.ApiResult
import app.event.Http
import app.media.picker.MediaItem
import app.model.LoadMore
import app.model.ReportOption
import app.model.UploadPrepareBo
import app.upload.Media
import app.upload.Uploader
import app.upload.prepareUploadImage
import app.util2.Logger2
import app.util2.compressAndWriteImage
import app.util2.getBooleanOrFalse
import app.util2.md5File
import com.google.gson.reflect.TypeToken
import com.solranor.humuus.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.lang.reflect.Type
import kotlin.properties.Delegates

class ReportRepository : Repository {
    lateinit var reportScene: ResText
    lateinit var contentID: String
    var reportNote: String? = null
    val mutableOptions: MutableLiveData<List<ReportOption>> = MutableLiveData()
    val options: LiveData<List<ReportOption>> = mutableOptions
    /**
     * Reading this before it is assigned throws IllegalStateException, so commit needs an option
     * chosen first.
     */
    var reportOptionID: Int by Delegates.notNull()
    val mutableImages: MutableLiveData<List<MediaItem>> = MutableLiveData()
    val images: LiveData<List<MediaItem>> = mutableImages

    suspend fun commit(): Boolean {
        var prepareUploadBo: UploadPrepareBo? = null
        if (!mutableImages.value.isNullOrEmpty()) {
            val mediaList = ArrayList<Media>()
            for (mediaItem in mutableImages.value!!) {
                //求mediaItem的MD5
                val md5 = md5File(App.instance, mediaItem.uri)
                if (md5 == null) {
                    continue
                }
                // Each image is compressed into its own file in the external cache directory,
                // named after the current time in milliseconds.
                val mediaCacheUri = Uri.fromFile(
                    File(
                        App.instance.externalCacheDir,
                        "report_" + System.currentTimeMillis()
                    )
                )
                val mediaMimeType = App.instance.compressAndWriteImage(
                    mediaItem.uri,
                    mediaItem.mimeType,
                    mediaCacheUri
                )
                // A file is kept for upload only if its compressed MIME type contains "image" and
                // prepareUploadImage returns a media. Otherwise its cache file is deleted at once.
                if (mediaMimeType?.contains("image") == true) {
                    val media = prepareUploadImage(mediaCacheUri, mediaMimeType, md5)
                    if (media == null) {
                        mediaCacheUri.path?.let { File(it).delete() }
                        continue
                    }
                    mediaList.add(media)
                } else {
                    mediaCacheUri.path?.let { File(it).delete() }
                }
            }
            try {
                // The upload runs on the IO dispatcher. If it throws, the error is logged and the
                // report is still posted, with a null gid.
                prepareUploadBo = withContext(Dispatchers.IO) {
                    Uploader(
                        4,
                        mediaList
                    ).upload(null)
                }
            } catch (e: Exception) {
                Log.e(Logger2.appLogger.tag, e.message, e)
            } finally {
                // Removes the file behind each prepared media's URI path, whether or not the
                // upload succeeded.
                for (media in mediaList) {
                    val cacheFilePath = media.uri.path
                    if (cacheFilePath == null) {
                        continue
                    }
                    val cacheFile = File(cacheFilePath)
                    if (cacheFile.exists()) {
                        cacheFile.delete()
                    }
                }
            }
        }
        val reportRequest = ReportRequest(
            reportOptionID,
            reportScene,
            contentID,
            reportNote,
            prepareUploadBo?.gid
        )
        // Success depends only on the result type, and the response body is not read.
        return Http.postForString(reportRequest) is ApiResult.Success
    }

    suspend fun getOptions(reportScene: ResText) {
        this.reportScene = reportScene
        // Options already loaded are kept, so repeat calls only update reportScene. A failed
        // request returns and leaves the options as they were.
        if (true == mutableOptions.value?.isNotEmpty()) {
            return
        }
        val result = Http.postForString(ReportTypeListRequest(reportScene))
        if (result !is ApiResult.Success) {
            return
        }
        val data = result.data
        val jsonObject = JSONObject(data)
        val loadedMore =
            getBooleanOrFalse(jsonObject, "more")
        val reset = getBooleanOrFalse(jsonObject, "clear")
        val type: Type = TypeToken.getParameterized(
            List::class.java,
            ReportOption::class.java
        ).type
        // A missing "list" field makes getString throw JSONException.
        val page = Http.GSON.fromJson<List<ReportOption>>(jsonObject.getString("list"), type)
        var lastTime: Long? = null
        if (jsonObject.has("last_time")) {
            lastTime = jsonObject.getLong("last_time")
        }
        val loadMoreBo = LoadMore(loadedMore, reset, page, lastTime)
        // Only the page is published. The more, clear and last_time values go into LoadMore and
        // are not used further.
        mutableOptions.value = ArrayList(loadMoreBo.page)
    }

    override fun release() {
    }
}
