/*
 * Performs the app's HTTP traffic through one shared OkHttp client and holds the Gson instance
 * configured with the app's custom JSON adapters. Downloads either stream straight into a file or
 * pass through a RangeDecryptor, which adds a Range header and may decrypt the body. Posts are
 * layered: postForOriginJSONObject sends the request and parses the raw JSON, postForString reads
 * the envelope's "et" status, and postForJSONObject parses the returned "m" payload. Negative
 * statuses go to handleEvent, which is guarded by the shared HttpFlags.enabled flag so only one
 * event is handled at a time. Failures come back as ApiResult.Error codes rather than exceptions.
 */
package app.event

import android.util.Log
import app.api.PlayerState
import app.api.PushMessageType
import app.api.ScrollMode
import app.api.SendStatus
import app.api.SessionType
import app.api.ShortFlag
import app.api.TCPMessageType
import app.api.TCPRequestMessageType
import app.api.ViewMode
import app.api2.ApiRequest
import app.base.ui.MainActivityHolder
import app.model.Category
import app.model.ImageSize
import app.model.InputStreamBo
import app.model.ItemBo
import app.model.MediaKind
import app.model.StatusCode
import app.util2.Logger2
import app.util2.getStringOr
import account.store.AccountRepository
import com.google.gson.ExclusionStrategy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.solranor.humuus.data.CredentialTypeJsonDeserializer
import com.solranor.humuus.data.CredentialTypeJsonSerializer
import com.solranor.humuus.data.MapTypeJsonDeserializer
import com.solranor.humuus.data.MapTypeJsonSerializer
import com.solranor.humuus.data.MessageTypeJsonDeserializer
import com.solranor.humuus.data.MessageTypeJsonSerializer
import com.solranor.humuus.data.NotificationMessageActionJsonDeserializer
import com.solranor.humuus.data.NotificationMessageActionJsonSerializer
import com.solranor.humuus.data.PayChannelJsonDeserializer
import com.solranor.humuus.data.PayChannelJsonSerializer
import com.solranor.humuus.data.PushMessageTypeJsonDeserializer
import com.solranor.humuus.data.PushMessageTypeJsonSerializer
import com.solranor.humuus.data.SessionTypeJsonDeserializer
import com.solranor.humuus.data.SessionTypeJsonSerializer
import com.solranor.humuus.data.TCPMessageTypeJsonDeserializer
import com.solranor.humuus.data.TCPMessageTypeJsonSerializer
import com.solranor.humuus.data.TCPRequestMessageTypeJsonDeserializer
import com.solranor.humuus.data.TCPRequestMessageTypeJsonSerializer
import com.solranor.humuus.data.bo.EventTypeJsonDeserializer
import com.solranor.humuus.data.bo.EventTypeJsonSerializer
import com.solranor.humuus.data.bo.ItemJsonDeserializer
import com.solranor.humuus.data.bo.ItemTypeJsonDeserializer
import com.solranor.humuus.data.bo.ItemTypeJsonSerializer
import com.solranor.humuus.data.bo.MediaInfoJsonDeserializer
import com.solranor.humuus.data.bo.PageJsonDeserializer
import com.solranor.humuus.data.bo.PageJsonSerializer
import com.solranor.imgs.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.headersContentLength
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.regex.Pattern

object Http {
    /**
     * Shared logger for request failures and for server messages of type 1.
     */
    val LOG = Logger2("HttpHelper")

    /**
     * One client is reused for every call in this object, so all calls share its connection pool
     * and default timeouts.
     */
    private val CLIENT = OkHttpClient.Builder().build()

    @JvmField
    val GSON: Gson

    init {
        val gsonBuilder = GsonBuilder()
        // The same exclusion strategy is added for both directions, so an excluded field is
        // neither written nor read.
        val excludeHeaders = arrayOf<ExclusionStrategy>(AnnotatedFieldExclusion())
        for (header in excludeHeaders) {
            gsonBuilder.addSerializationExclusionStrategy(header)
            gsonBuilder.addDeserializationExclusionStrategy(header)
        }

        // ImageSize and ItemBo get only a deserializer, so writing them uses Gson's default
        // handling; the other types below get a deserializer and a serializer.
        gsonBuilder.registerTypeAdapter(ImageSize::class.java, MediaInfoJsonDeserializer())
        gsonBuilder.registerTypeAdapter(SendStatus::class.java, MessageTypeJsonDeserializer())
        gsonBuilder.registerTypeAdapter(SendStatus::class.java, MessageTypeJsonSerializer())
        gsonBuilder.registerTypeAdapter(SessionType::class.java, SessionTypeJsonDeserializer())
        gsonBuilder.registerTypeAdapter(SessionType::class.java, SessionTypeJsonSerializer())
        gsonBuilder.registerTypeAdapter(ShortFlag::class.java, MapTypeJsonDeserializer())
        gsonBuilder.registerTypeAdapter(ShortFlag::class.java, MapTypeJsonSerializer())
        gsonBuilder.registerTypeAdapter(
            PlayerState::class.java,
            NotificationMessageActionJsonDeserializer()
        )
        gsonBuilder.registerTypeAdapter(
            PlayerState::class.java,
            NotificationMessageActionJsonSerializer()
        )
        gsonBuilder.registerTypeAdapter(
            PushMessageType::class.java,
            PushMessageTypeJsonDeserializer()
        )
        gsonBuilder.registerTypeAdapter(
            PushMessageType::class.java,
            PushMessageTypeJsonSerializer()
        )
        gsonBuilder.registerTypeAdapter(
            TCPRequestMessageType::class.java,
            TCPRequestMessageTypeJsonDeserializer()
        )
        gsonBuilder.registerTypeAdapter(
            TCPRequestMessageType::class.java,
            TCPRequestMessageTypeJsonSerializer()
        )
        gsonBuilder.registerTypeAdapter(
            TCPMessageType::class.java,
            TCPMessageTypeJsonDeserializer()
        )
        gsonBuilder.registerTypeAdapter(
            TCPMessageType::class.java,
            TCPMessageTypeJsonSerializer()
        )
        gsonBuilder.registerTypeAdapter(MediaKind::class.java, ItemTypeJsonSerializer())
        gsonBuilder.registerTypeAdapter(MediaKind::class.java, ItemTypeJsonDeserializer())
        gsonBuilder.registerTypeAdapter(ViewMode::class.java, PayChannelJsonDeserializer())
        gsonBuilder.registerTypeAdapter(ViewMode::class.java, PayChannelJsonSerializer())

        gsonBuilder.registerTypeAdapter(ScrollMode::class.java, CredentialTypeJsonDeserializer())
        gsonBuilder.registerTypeAdapter(ScrollMode::class.java, CredentialTypeJsonSerializer())
        gsonBuilder.registerTypeAdapter(StatusCode::class.java, EventTypeJsonDeserializer())
        gsonBuilder.registerTypeAdapter(StatusCode::class.java, EventTypeJsonSerializer())
        gsonBuilder.registerTypeAdapter(Category::class.java, PageJsonDeserializer())
        gsonBuilder.registerTypeAdapter(Category::class.java, PageJsonSerializer())
        gsonBuilder.registerTypeAdapter(ItemBo::class.java, ItemJsonDeserializer())

        // Built once when the object is first accessed, so every adapter must be registered before
        // this line.
        GSON = gsonBuilder.create()
    }

    /**
     * Copies the stream into the file in 2048-byte chunks and closes both streams at the end. It
     * is an extension on CoroutineScope only so the loop can check isActive.
     */
    private fun CoroutineScope.writeStreamToFile(file: File, stream: InputStream) {

        stream.use { stream2 ->
            val dir = file.parentFile
            // Missing parent directories are created first; otherwise createNewFile and
            // FileOutputStream would fail with an IOException.
            if (dir?.exists() == false) {
                dir?.mkdirs()
            }

            if (!file.exists()) {
                file.createNewFile()
            }

            FileOutputStream(file).use { fos ->
                val buffer = ByteArray(2048)
                var readSize: Int
                // When the scope is cancelled, the loop stops quietly without throwing, and the
                // file keeps the bytes written so far.
                while (isActive) {
                    readSize = stream2.read(buffer)
                    if (readSize < 0) {
                        break
                    }

                    fos.write(buffer, 0, readSize)
                }

                fos.flush()
            }
        }
    }


    /**
     * 下载文件，支持解密
     */
    suspend fun downloadDecryptFile(
        url: String, file: File, token: String?, mediaKey: String?
    ) {
        // If either the token or the media key is null, neither is passed, and getForRange falls
        // back to its default key and IV.
        val resp = if (token == null || mediaKey == null) {
            getForRange(url)
        } else {
            getForRange(url, 0, encryptKey = token, encryptIV = mediaKey)
        }

        // Any ApiResult.Error from getForRange (-100, -101 or -102) is reported as a single
        // IOException, so the error code is lost here.
        if (resp !is ApiResult.Success) {
            throw IOException("connect error")
        }

        // The blocking copy runs on the IO dispatcher, and use closes the InputStreamBo after the
        // copy or when it fails.
        withContext(Dispatchers.IO) {
            resp.data.use {
                writeStreamToFile(file, it.inputStream)
            }
        }
    }

    /**
     * Downloads the URL with no range or decryption. A failed request rethrows OkHttp's
     * IOException to the caller.
     */
    suspend fun downloadFile(url: String, file: File) {
        val request = Request.Builder()
            .url(url)
            .method("GET", null)
            .build()

        val call = CLIENT.newCall(request)

        // Suspends until the asynchronous call finishes: onFailure resumes with the exception, and
        // onResponse resumes with the still-open response.
        val response = suspendCancellableCoroutine<Response> { cont ->
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    cont.resumeWithException(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    cont.resume(response)
                }
            })

            // Cancelling the coroutine cancels the OkHttp call, so the network request is not left
            // running.
            cont.invokeOnCancellation {
                call.cancel()
            }
        }

        withContext(Dispatchers.IO) {
            // use closes the response even if writing throws. An error status or a missing body is
            // reported as an IOException.
            response.use { resp ->
                if (!resp.isSuccessful) {
                    throw IOException("connect Error")
                }
                resp.body?.byteStream()?.let { stream2 ->
                    writeStreamToFile(file, stream2)
                } ?: run {
                    throw IOException("connect Error")
                }
            }
        }
    }

    /**
     * 在[Dispatchers.IO]中执行
     *
     *
     * [rangeStart] 断点续传起始位置
     * [encryptKey] cipher key
     * [encryptIV] cipher IV
     */
    suspend fun getForRange(
        url: String, rangeStart: Long = 0L,
        encryptKey: String? = "ENCRYPT_KEY_PLACEHOLDER",
        encryptIV: String? = "ENCRYPT_IV_PLACEHOLDER"
    ): ApiResult<InputStreamBo> {
        // The call is made with the blocking execute, so the whole body runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            // RangeDecryptor is built from rangeStart and supplies the Range header as a
            // name/value pair and the wrapping stream used below.
            val inputStreamUtil = RangeDecryptor(rangeStart)
            val rangeHeader = inputStreamUtil.rangeHeader
            val request = Request.Builder()
                .url(url)
                .addHeader(rangeHeader.first, rangeHeader.second)
                .build()

            val call = CLIENT.newCall(request)
            try {
                val response = call.execute()
                // Error codes: -102 for a non-2xx status, -101 for a missing body, and -100 for an
                // IOException thrown by the call.
                if (!response.isSuccessful) {
                    // Handle response failure
                    response.close()
                    return@withContext ApiResult.Error(-102)
                }

                val body = response.body
                if (body == null) {
                    //empty body
                    response.close()
                    return@withContext ApiResult.Error(-101)
                }

                // Check if the file is encrypted
                val extensionPattern = Pattern.compile("-e\\..{1,4}$")
                val matcher = extensionPattern.matcher(url)
                // A body counts as encrypted when the URL ends in "-e." plus one to four
                // characters, for example "clip-e.mp4". Otherwise the x-oss-meta-encrypt header
                // decides, and only a case-insensitive "true" counts; a URL such as "clip.mp4"
                // with no header is plain.
                val isEncrypted = if (matcher.find()) {
                    true
                } else {
                    response.header("x-oss-meta-encrypt")?.toBoolean() ?: false
                }

                // Plain bodies still go through decryptStream, but with a null key and a null IV.
                val inputStream = if (isEncrypted) {
                    inputStreamUtil.decryptStream(body.byteStream(), encryptKey, encryptIV)
                } else {
                    inputStreamUtil.decryptStream(body.byteStream(), null, null)
                }

                // On success the response stays open, because the returned stream reads from its
                // body; the caller must close the InputStreamBo. The length comes from the
                // Content-Length header.
                return@withContext ApiResult.Success(InputStreamBo(inputStream, response.headersContentLength()))
            } catch (e: IOException) {
                Log.e(Logger2.appLogger.tag, e.localizedMessage, e)
                return@withContext ApiResult.Error(-100)
            }
        }
    }

    /**
     * Picks a handler from the event's "t" value (1, 2, 3 or 6) and returns that handler's result.
     * Any other type, or a handler that returns null, gives null, which postForString turns into
     * -2000.
     */
    private suspend fun handleEvent(ev: String): ApiResult<String>? {
        // Re-entry guard: while one event is being handled, another call gets -2001 instead of
        // starting a second handler.
        if (HttpFlags.enabled) {
            //正在处理
            return ApiResult.Error(-2001)
        }

        HttpFlags.enabled = true

        try {
        val jsonObject = JSONObject(ev)
        // getInt throws JSONException if "t" is missing; the finally block still clears the flag.
        val t = jsonObject.getInt("t")
        val handleEvent: UpdateEventHandler? = when {
            t == 1 -> {
                ConfirmEvent()
            }

            t == 2 -> {
                SessionExpireEvent()
            }

            t == 3 -> {
                MandatoryUpdateEvent()
            }

            t == 6 -> {
                AccountBannedEvent()
            }

            else -> {
                null
            }
        }

        val handleEventResult = handleEvent?.handleEvent(jsonObject)

        return handleEventResult
        } finally {
            // The flag is cleared only after the handler returns or throws, so the guard covers
            // the whole handling.
            HttpFlags.enabled = false
        }
    }

    /**
     * Unwraps postForString's payload string into a JSONObject, so errors pass through unchanged.
     */
    suspend fun postForJSONObject(request: ApiRequest): ApiResult<JSONObject> {
        val result = postForString(request)
        if (result is ApiResult.Error) {
            return result
        }

        result as ApiResult.Success<String>
        val resultString = result.data
        // An empty JSON array is mapped to an empty object, because the JSONObject constructor
        // rejects text that does not start with "{". Any other non-object payload throws
        // JSONException.
        if (resultString == "[]") {
            return ApiResult.Success(JSONObject())
        }

        return ApiResult.Success(JSONObject(resultString))
    }

    /**
     * Sends the request as a JSON POST and parses the whole response body as one JSONObject,
     * without reading any status fields.
     */
    suspend fun postForOriginJSONObject(request: ApiRequest): ApiResult<JSONObject> {
        val mediaType: MediaType = "application/json; charset=utf-8".toMediaType()

        // The params object's toString() output is sent as the JSON body (getParams, which
        // ConfirmRequest overrides).
        val requestBody = request.getParams().toString().toRequestBody(mediaType)
        val requestBuilder = Request.Builder()
            .url(request.getFullUrl())
            .method("POST", requestBody)

        // The bearer token is added only when a primary account exists; otherwise the request is
        // sent without the JWTAuthorization header.
        val account = AccountRepository.getPrimaryAccount()
        if (account != null) {
            requestBuilder.header("JWTAuthorization", "Bearer ${account.token}")
        }
        val uaRequest = requestBuilder.build()

        return try {
            val call = CLIENT.newCall(uaRequest)
            // An onFailure IOException is rethrown here and caught by the outer catch, which gives
            // -100.
            val result = suspendCancellableCoroutine<Response> { cont ->
                call.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        cont.resumeWithException(e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        cont.resume(response)
                    }
                })

                cont.invokeOnCancellation {
                    call.cancel()
                }
            }

            withContext(Dispatchers.IO) {
                // use closes the response on every return path inside this block.
                result.use { response ->
                    if (!response.isSuccessful) {
                        // For a non-2xx status, the body is read only for the log line, and the
                        // result is -102.
                        val data = response.body?.string()
                        LOG.log("response <<<<< Body(url='${request.getFullUrl()}',response code error: ${response.code}', body: $data)")
                        return@withContext ApiResult.Error(-102)
                    }

                    val body = response.body
                    if (body == null) {
                        LOG.log("response <<<<< Body(url='${request.getFullUrl()}',response body empty: ${response.code}')")
                        return@withContext ApiResult.Error(-101)
                    }

                    val content = body.string()
                    // A body that is not a JSON object also gives -102, the same code as an HTTP
                    // error status.
                    val returnObject = try {
                        JSONObject(content)
                    } catch (e: JSONException) {
                        return@withContext ApiResult.Error(-102)
                    }

                    return@withContext ApiResult.Success(returnObject)
                }
            }
        } catch (e: IOException) {
            Log.e(LOG.tag, e.message, e)
            ApiResult.Error(-100)
        }
    }

    /**
     * Reads the server envelope: "et" == 0 is success with the "m" string, or "{}" when "m" is
     * absent. A negative "et" is an event in "ev", and a positive one is an error whose message is
     * in "em".
     */
    suspend fun postForString(request: ApiRequest): ApiResult<String> {
        val postForJSONObject = postForOriginJSONObject(request)
        if (postForJSONObject is ApiResult.Error) {
            return postForJSONObject
        }

        val resultJSONObject = (postForJSONObject as ApiResult.Success<JSONObject>).data
        // A missing or non-integer "et" throws JSONException out of this method; it is not turned
        // into an ApiResult.
        val status = resultJSONObject.getInt("et")
        if (status == 0) {
            if (resultJSONObject.has("m")) {
                val string = resultJSONObject.getString("m")
                return ApiResult.Success(string)
            }
            return ApiResult.Success("{}")
        } else if (status <= 0) {
            val ev = resultJSONObject.getString("ev")
            return handleEvent(ev) ?: ApiResult.Error(-2000)
        } else {
            // "em" is itself a JSON string holding "t" (message kind) and "m" (data); kind 1 is
            // logged, 2 is shown as a toast and 3 as an alert.
            val em = resultJSONObject.getString("em")
            val emJSONObject = JSONObject(em)
            val type = emJSONObject.getInt("t")
            val data = emJSONObject.getString("m")

            when {
                status >= 1 -> {
                    when (type) {
                        1 -> {
                            LOG.log(data)
                        }

                        2 -> {//toast
                            val dm1 = JSONObject(data)
                            val title = dm1.getString("title")
                            val duration = if (dm1.has("duration")) {
                                dm1.getInt("duration")
                            } else {
                                3000
                            }

                            // The toast duration falls back to 3000 ms and is collapsed into a
                            // flag: up to 4000 gives 0, above gives 1. So 3000 → 0 and 5000 → 1.
                            val d = if (duration <= 4000) {
                                0
                            } else {
                                1
                            }

                            // UI helpers are called on the Main dispatcher, because this method
                            // may resume on an OkHttp or IO thread.
                            withContext(Dispatchers.Main) {
                                handleAlertCoroutine(
                                    title, d
                                )
                            }
                        }

                        3 -> {//alert
                            // The alert needs the main activity's fragment manager; without one,
                            // only a log line is written and no dialog is shown.
                            val supportFragmentManager = MainActivityHolder.mainActivity?.supportFragmentManager
                            if (supportFragmentManager == null) {
                                LOG.d { "title" }
                            }
                            else {
                                val dm = JSONObject(data)
                                val title = dm.getString("title")
                                // The button label is the "ok" field if present, otherwise the
                                // app's "got it" string resource.
                                val getIt = getStringOr(dm, "ok", MainActivityHolder.mainActivity!!.getString(R.string.humuus_got_it))
                                withContext(Dispatchers.Main) {
                                    alertDialogCoroutine(title, getIt, supportFragmentManager)
                                }
                            }
                        }
                    }
                }
            }

            // Whatever the message kind or UI outcome, the caller gets an error carrying the
            // positive status and the raw "em" text.
            return ApiResult.Error(status, em)
        }
    }
}
