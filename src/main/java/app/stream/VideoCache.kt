/*
 * Holds one shared disk cache for video data, capped at 500 MB with least-recently-used eviction,
 * plus a factory whose data sources read through it and fall back to a default upstream.
 * cacheAndExport and isCached rebuild the source URI the same way, adding encryptKey and encryptIv
 * when the reference has encrypt data, so both derive the same cache key. Non-http URIs skip the
 * cache and are handled as local files.
 */
package app.stream

import android.net.Uri
import android.util.Log
import app.model.MediaRef
import app.model.VideoBo
import app.util2.Logger2
import app.util2.copyFile
import app.util2.fileExists
import app.util2.openOutputStream
import com.solranor.humuus.App
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import java.io.File
import java.io.IOException

object VideoCache {
    val cache = SimpleCache(
        File(App.instance.externalCacheDir, "video_cache"),
        LeastRecentlyUsedCacheEvictor(500L * 1024 * 1024), // 500 MB cache
        ExoDatabaseProvider(App.instance)
    )
    val cacheFactory: CacheDataSource.Factory =
        CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(
            DefaultDataSourceFactory(App.instance))

    // Writes the cached video to [uri]; non-http sources are copied directly.
    fun cacheAndExport(source: MediaRef<VideoBo>, uri: Uri): Boolean{
        var newUri = Uri.parse(source.url)
        val key = source.encrypt?.encryptKey
        val iv = source.encrypt?.encryptIv
        if(source.encrypt != null) {
            newUri = newUri.buildUpon()
                .appendQueryParameter("encryptKey", key)
                .appendQueryParameter("encryptIv", iv)
                .build()
        }
        // A null scheme makes this comparison false, so such URIs go down the cache path; https
        // also counts as http.
        if(newUri.scheme?.startsWith("http") == false){
            return App.instance.copyFile(newUri, uri)
        }
        val dataSpec = DataSpec.Builder()
            .setUri(newUri)
            .build()

        var dataSource = cacheFactory.createDataSource()
        val cacheKeyFactory = dataSource.cacheKeyFactory
        val cacheKey = cacheKeyFactory.buildCacheKey(dataSpec)
        // Counts the cached bytes from position 0 with no end bound, then checks that this span is
        // cached; the export goes ahead only when that check passes.
        val cachedBytes = cache.getCachedBytes(cacheKey, 0, -1)
        val isCached = cache.isCached(cacheKey, 0, cachedBytes)
        // Early returns inside try still run finally, so the data source is closed on every path.
        try {
            if (!isCached) {
                return false
            }

            dataSource.open(dataSpec)

            val buffer = ByteArray(100 * 1024) // 100 KB
            val destination = App.instance.openOutputStream(uri)
                ?: return false
            destination.use { output ->
                while (true) {
                    // A negative count marks end of input; a zero count is skipped without
                    // writing.
                    val length = dataSource.read(buffer, 0, buffer.size)
                    if (length < 0) {
                        break
                    }

                    if(length == 0){
                        continue
                    }
                    output.write(buffer, 0, length)
                }
                output.flush()
            }

            return true

        } catch (e: IOException) {
            // I/O failures are logged and fall through to return false.
            Log.e(Logger2.appLogger.tag, e.localizedMessage, e)
        } finally {
            try {
                dataSource.close()

            } catch (e: IOException) {
                Log.e(Logger2.appLogger.tag, e.localizedMessage, e)
            }
        }

        return false
    }

    /**
     * Uses the same URI and key derivation as cacheAndExport but only reports presence; a local
     * URI counts as cached when the file exists.
     */
    fun isCached(source: MediaRef<VideoBo>) : Boolean {
        var newUri = Uri.parse(source.url)
        val key = source.encrypt?.encryptKey
        val iv = source.encrypt?.encryptIv
        if(source.encrypt != null) {
            newUri = newUri.buildUpon()
                .appendQueryParameter("encryptKey", key)
                .appendQueryParameter("encryptIv", iv)
                .build()
        }
        if(newUri.scheme?.startsWith("http") == false){
            return App.instance.fileExists(newUri)
        }
        val dataSpec = DataSpec.Builder()
            .setUri(newUri)
            .build()
        // The data source is never opened here; it is used only for its cache key factory.
        var dataSource = cacheFactory.createDataSource()

        val cacheKeyFactory = dataSource.cacheKeyFactory
        val cacheKey = cacheKeyFactory.buildCacheKey(dataSpec)
        val cachedBytes = cache.getCachedBytes(cacheKey, 0, -1)
        return cache.isCached(cacheKey, 0, cachedBytes)
    }
}
