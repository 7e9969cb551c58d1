/*
 * Downloads a GlideUrl's bytes on a GlobalScope coroutine with Http.getForRange, passing the
 * encryptKey and encryptIv header values when both are present. It hands Glide the body as a
 * length-checked stream. cancel stops that job, and cleanup closes the stream the success path
 * stored.
 */
package app.imageloader

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.util.ContentLengthInputStream
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import app.util2.Logger2
import app.event.ApiResult
import app.event.Http
import java.io.IOException
import java.io.InputStream

internal class HttpStreamFetcher(
    private val glideUrl: GlideUrl
) : DataFetcher<InputStream> {
    private var stream: InputStream? = null
    private var loadJob: Job? = null

    private val logger = Logger2("HttpStreamFetcher")

    override fun cleanup() {
        try {
            // An IOException from close is swallowed, so cleanup never throws.
            stream?.close()
        } catch (e: IOException) {
            // Ignore
        }
    }

    override fun cancel() {
        // Only the coroutine is cancelled; a stream already handed to Glide stays open until
        // cleanup.
        loadJob?.cancel()
    }

    override fun getDataClass(): Class<InputStream> = InputStream::class.java

    override fun getDataSource(): DataSource = DataSource.REMOTE

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        loadJob = GlobalScope.launch {
            val encryptKey = glideUrl.headers["encryptKey"] as String?
            val encryptIv = glideUrl.headers["encryptIv"] as String?
            val resultEncrypt = if (encryptKey == null || encryptIv == null) {
                Http.getForRange(glideUrl.toStringUrl())
            } else {

                Http.getForRange(glideUrl.toStringUrl(), 0, encryptKey, encryptIv)
            }
            // After a cancel this throws CancellationException, which ends the coroutine without
            // calling either callback.
            coroutineContext.ensureActive()

            when (resultEncrypt) {
                is ApiResult.Success -> {
                    val result = resultEncrypt.data
                    // ContentLengthInputStream checks reads against the response's content length;
                    // the stream is kept so that cleanup can close it.
                    stream = ContentLengthInputStream.obtain(result.inputStream, result.contentLength)
                    callback.onDataReady(stream)
                }

                is ApiResult.Error -> {
                    // The error's et and em fields are joined with no separator into the failure
                    // message.
                    callback.onLoadFailed(IOException("${resultEncrypt.et}${resultEncrypt.em}"))
                }
            }
        }
    }
}
