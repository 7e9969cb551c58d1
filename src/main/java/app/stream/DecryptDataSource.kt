/*
 * Serves player reads from a range request made through Http.getForRange. open pulls encryptKey
 * and encryptIv from the URI query, strips them from the request URL and passes them to the keyed
 * overload. read then drains the returned stream, and close releases it. The opened flag links
 * these steps: close and getUri act only after a successful open.
 */
package app.stream

import android.net.Uri
import android.util.Log
import app.event.ApiResult
import app.event.Http
import app.model.InputStreamBo
import app.util2.Logger2
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.UriUtil
import kotlinx.coroutines.runBlocking
import java.io.IOException
import java.io.InputStream

class DecryptDataSource() : BaseDataSource(true) {
    private lateinit var inputStream: InputStream
    private lateinit var dataSpec: DataSpec
    private var opened: Boolean = false
    private val logger = Logger2("HumuusDecryptDataSource")

    /**
     * Blocks the caller's thread until the request returns, because open must report its length
     * synchronously.
     */
    override fun open(dataSpec: DataSpec): Long = runBlocking {
        transferInitializing(dataSpec)

        val encryptKey = dataSpec.uri.getQueryParameter("encryptKey")
        val encryptIv = dataSpec.uri.getQueryParameter("encryptIv")
        // Key and IV are passed to the request separately, not as part of the URL.
        var request = UriUtil.removeQueryParameter(dataSpec.uri, "encryptKey")
        request = UriUtil.removeQueryParameter(request, "encryptIv")
        // Both values must be present for the keyed call; with only one of them, neither is sent.
        val response = when {
            encryptKey == null || encryptIv == null -> {
                Http.getForRange(
                    request.toString(),
                    dataSpec.position,
                )
            }

            else -> {
                Http.getForRange(
                    request.toString(),
                    dataSpec.position,
                    encryptKey,
                    encryptIv
                )
            }
        }

        // A failed request throws TYPE_OPEN before opened is set, so a later close skips the
        // stream.
        if (response !is ApiResult.Success<InputStreamBo>) {
            throw HttpDataSource.HttpDataSourceException(
                dataSpec,
                HttpDataSource.HttpDataSourceException.TYPE_OPEN
            )
        }

        opened = true
        // Qualified because the open parameter shadows this field.
        this@DecryptDataSource.dataSpec = dataSpec
        inputStream = response.data.inputStream
        transferStarted(dataSpec)
        // A requested length wins; an unset one (-1) falls back to contentLength, so a
        // contentLength of 1000 returns 1000 and -1 reports an unknown length.
        val length = if (dataSpec.length == -1L) {
            when (val length = response.data.contentLength) {
                -1L -> -1L
                else -> length
            }
        } else {
            dataSpec.length
        }

        length
    }

    override fun close() {
        if (opened) {
            inputStream.close()
            opened = false
            transferEnded()
        }
    }

    override fun getUri(): Uri? = if (opened) dataSpec.uri else null

    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int =
        try {
            val read = inputStream.read(buffer, offset, readLength)
            // Only positive counts are reported to listeners; -1 at end of input passes straight
            // through.
            if (read > 0) bytesTransferred(read)
            read
        } catch (e: IOException) {
            Log.e(logger.tag, e.localizedMessage, e)
            throw HttpDataSource.HttpDataSourceException(
                e,
                dataSpec,
                HttpDataSource.HttpDataSourceException.TYPE_READ
            )
        }

    /**
     * Each call yields a new instance, since every source holds its own stream and state.
     */
    class DecryptDataSourceFactory() : DataSource.Factory {
        override fun createDataSource(): DataSource = DecryptDataSource()
    }
}
