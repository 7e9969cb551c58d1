/*
 * Gives Glide one disk LRU cache shared by every build call, created when the companion object
 * first initialises.
 */
package app.imageloader

import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper
import com.solranor.humuus.App
import java.io.File

internal class DiskCacheFactory : DiskCache.Factory {
    override fun build(): DiskCache? {
        return diskCache
    }

    companion object {
        private val diskCache: DiskCache = run {
            val cacheDir = File(
                App.instance.cacheDir,
                "image_manager_disk_cache"
            )
            // Capped at 1 GiB (1024*1024*1024 bytes); the Int product fits in Int before it is
            // converted to Long.
            DiskLruCacheWrapper.create(
                cacheDir, (1024 * 1024 * 1024).toLong()
            )
        }
    }
}
