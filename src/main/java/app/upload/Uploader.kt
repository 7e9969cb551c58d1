/*
 * Uploads media files to Aliyun OSS. prepareUpload posts the account id and MIME types, then
 * parses an UploadPrepareBo with STS credentials, the endpoint, bucket, path, callback URL and
 * keys. upload then puts the files one at a time in list order, pairing medias[i] with keys[i].
 * Each put carries a JSON callback body that OSS sends to the server when that file is stored. Any
 * failure throws, stops the loop and leaves earlier files already uploaded.
 */
package app.upload

import android.accounts.NetworkErrorException
import android.text.TextUtils
import android.util.Log
import app.api2.UploadRequest
import app.event.ApiResult
import app.event.Http
import app.model.UploadKey
import app.model.UploadPrepareBo
import app.util2.Logger2
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.solranor.humuus.App
import errors.OssServiceException
import errors.UnsupportedMimeTypeException
import errors.UnsupportedSchemeException
import org.json.JSONArray
import org.json.JSONObject

/**
 * 上传，在执行上传之前内部自动执行准备工作，准备工作包括：
 *
 * * 拿取 OSS 服务与阿里云 OSS 服务连接
 * * 拿取 OSS 服务专用的 Token
 *
 * @param accountId 本次需要上传的数据对应的账户
 * @param medias 需要上传的数据媒体，每个媒体支持 [ImageMedia]，[VideoMedia]，[AudioMedia]
 */
class Uploader(
    private val accountId: Int,
    val medias: List<Media>,
) {
    /**
     * 上传准备，先申请 OSS 服务的 [UploadPrepareBo]，用于上传文件到阿里云 OSS 服务器
     */
    suspend fun prepareUpload(): UploadPrepareBo {
        // upload reads prepareBo.keys by media index, so this order is the order the keys are
        // matched in.
        val formats: List<String> = medias.map { it.mimeType }
        val request = UploadRequest(accountId, formats)
        val result = Http.postForString(request).let {
            // An error result is passed through unchanged to the throw below.
            if (it is ApiResult.Error) return@let it
            val data = (it as ApiResult.Success).data
            // key 为空时解析整个数据，否则先取出 key 对应的字段再解析
            val key: String? = null
            if (TextUtils.isEmpty(key)) ApiResult.Success(
                Http.GSON.fromJson<UploadPrepareBo>(data, PrepareResultToken().type)
            )
            else ApiResult.Success(
                Http.GSON.fromJson<UploadPrepareBo>(
                    JSONObject(data).getString(key!!),
                    UploadResultToken().type
                )
            )
        }
        // A failed request or an error result surfaces as NetworkErrorException carrying the
        // result's text.
        if (result is ApiResult.Error) throw NetworkErrorException(result.toString())
        val prepareBo = (result as ApiResult.Success<UploadPrepareBo>).data
        return prepareBo
    }

    /**
     * The progress fraction reported once preparation succeeds, before any file is sent.
     */
    val progressStep: Double = 0.01

    /**
     * 执行上传动作
     * @param onUpdate 进度更新函数,[Float] 表示当前进度
     */
    suspend fun upload(onUpdate: ((Float) -> Unit)?): UploadPrepareBo {
        val prepareBo = prepareUpload()
        onUpdate?.invoke(progressStep.toFloat())
        // The client signs requests with the temporary credentials the server returned, not with
        // any stored key.
        val provider = OSSStsTokenCredentialProvider(
            prepareBo.gid, prepareBo.accessKey, prepareBo.token
        )
        // Each request has 15 s connect and socket timeouts and up to 2 retries, with at most 5
        // concurrent requests.
        val config = ClientConfiguration().apply {
            connectionTimeout = 15 * 1000
            socketTimeout = 15 * 1000
            maxConcurrentRequest = 5
            maxErrorRetry = 2
        }
        val client = OSSClient(App.instance, prepareBo.upload.endpoint, provider, config)
        // With an empty medias list nothing is uploaded and the prepare data is still returned.
        // keys needs at least medias.size entries, or indexing throws.
        for (i: Int in 0..(medias.size - 1)) {
            val key: UploadKey = prepareBo.keys[i]
            // The path is joined with no separator. For example, path "u/", key "abc" and format
            // "jpg" give "u/abc.jpg".
            val objectName = prepareBo.upload.path + key.key + "." + key.format
            val media: Media = medias[i]
            // Only file-scheme URIs are accepted, and their local path is what the SDK reads. Any
            // other scheme throws before this media is sent.
            val request = PutObjectRequest(prepareBo.upload.bucket, objectName, media.uri.run {
                if (this.scheme == "file") {
                    media.uri.path
                } else {
                    throw UnsupportedSchemeException(buildString {
                        append("only support `file` scheme, you media uri: ")
                        append(media.uri)
                        append(", scheme is `")
                        append(media.uri.scheme)
                        append('`')
                    })
                }
            }).apply {
                // OSS 上传完成后回调的请求体
                val tokenBuilder = StringBuilder().apply {
                    // The object is left open here; a type-specific info field is appended next,
                    // and the closing brace comes later.
                    append("{")
                    append("\"key\":\"")
                    append(key.key)
                    // The dollar signs are escaped, so literal ${...} placeholders reach OSS,
                    // which fills them in when it calls back. Only key and omd5 carry local
                    // values.
                    append("\",\"bucket\":\${bucket}")
                    append(",\"object\":\${object}")
                    append(",\"etag\":\${etag}")
                    append(",\"size\":\${size}")
                    append(",\"mime_type\":\${mimeType}")
                    append(",\"omd5\":\"")
                    append(media.originMd5)
                    append('\"')
                }

                // The MIME prefix picks the branch. Each branch appends to tokenBuilder and
                // returns it, so infoBuilder is the same builder. A media whose class does not
                // match its prefix fails the cast.
                val infoBuilder = run {
                    when {
                        media.mimeType.startsWith("image") -> {
                            media as ImageMedia
                            tokenBuilder.let {
                                it.append(",\"image_info\":{")
                                // Image dimensions and format come from OSS placeholders, not from
                                // the local media.
                                it.append("\"height\":\${imageInfo.height}")
                                it.append(",\"width\":\${imageInfo.width}")
                                it.append(",\"format\":\${imageInfo.format}")
                                it.append("}")
                                // qr_infos is added only when there are codes; JSONArray quotes
                                // and escapes each string.
                                if (media.qrCodes.isNotEmpty()) {
                                    val json = JSONArray().apply {
                                        media.qrCodes.forEach { put(it) }
                                    }
                                    it.append(",\"qr_infos\":").append(json)
                                }
                                it
                            }
                        }

                        media.mimeType.startsWith("video") -> {
                            media as VideoMedia
                            // Video fields come from local metadata, while the format comes from
                            // the server's key.
                            tokenBuilder.append(",\"video_info\":").append(JSONObject().apply {
                                put("height", media.height)
                                put("width", media.width)
                                put("format", key.format)
                                put("duration", media.duration)
                                put("bitrate", media.bitrate)
                                put("cover", media.cover)
                                put("audio", media.hasAudio)
                                put("fps", media.fps)
                            })
                        }

                        media.mimeType.startsWith("audio") -> {
                            media as AudioMedia
                            tokenBuilder.append(",\"audio_info\":").append(JSONObject().apply {
                                put("duration", media.duration)
                                put("bitrate", media.bitrate)
                                put("format", key.format)
                            })
                        }

                        else -> {
                            // An unrecognised MIME type aborts the whole upload, including any
                            // media after it.
                            throw UnsupportedMimeTypeException(
                                "can not support mimeType: " + media.mimeType
                            )
                        }
                    }
                }
                // Closes the top-level object opened at the start of the callback body.
                infoBuilder.append("}")
                // These three callback parameters tell OSS where to send the body and how it is
                // encoded.
                val params: MutableMap<String, String> = HashMap()
                params["callbackUrl"] = prepareBo.callback
                params["callbackBodyType"] = "application/json"
                params["callbackBody"] = infoBuilder.toString()
                callbackParam = params
                // The listener receives this Uploader, the media index and onUpdate, which may be
                // null.
                this.progressCallback = UploadProgressListener(
                    this@Uploader, i, onUpdate
                )

            }

            // There is no completion callback; task.result waits for this put to finish before the
            // next media starts.
            val task = client.asyncPutObject(request, null)
            try {
                task.result
            } catch (e: ClientException) {
                Log.e(Logger2.appLogger.tag, e.message, e)
                throw NetworkErrorException(e.message ?: "oss return null exception")
            } catch (e: ServiceException) {
                Log.e(Logger2.appLogger.tag, e.message, e)
                throw OssServiceException(e.message ?: "oss return null exception")
            }
        }
        // The caller gets the prepare data back, including the keys used for the uploaded objects.
        return prepareBo
    }
}
