/*
 * Serves as a shared registry of WbAuthListener objects keyed by string, reached through the
 * lazily created getInstance. It also holds image and video media filters when built from mime
 * types. The listeners field holds a map under the no-argument constructor and a list of filters
 * under the mime-type one, so the map methods only work on an instance built the first way.
 * getListener and removeListener are synchronized on the instance.
 */
package app.weibo.listeners

import android.text.TextUtils
import app.media.ImageMediaFilter
import app.media.VideoMediaFilter
import com.sina.weibo.sdk.auth.WbAuthListener
import gallery.InternalMedia

class SdkRegistry() {
    // Map of listeners by key, or the list of media filters when built from mime types
    var listeners: Any = HashMap<String?, WbAuthListener?>()

    /**
     * Returns the index of the non-null media with the greatest sortDate, or -1 when all are null;
     * on a tie the earlier one wins. For [null, A(5), B(9), C(9)] it returns 2. The array must not
     * be empty, because index 0 is read first.
     */
    fun indexOfBest(medias: Array<InternalMedia?>): Int {
        var best: InternalMedia? = medias[0]
        var foundIndex = if (best != null) 0 else -1
        for (media in 1 until medias.size) {
            val bestMedia: InternalMedia
            if (best == null) {
                best = medias[media]
                foundIndex = if (best != null) media else -1
                continue
            } else {
                bestMedia = best
            }
            val candidate = medias[media] ?: continue

            if (candidate.sortDate > bestMedia.sortDate) {
                best = candidate
                foundIndex = media
            }
        }

        return foundIndex
    }

    @Synchronized
    fun getListener(key: String?): WbAuthListener? {
        // A null or empty key returns null without a lookup.
        if (TextUtils.isEmpty(key)) return null
        return (listeners as Map<*, *>)[key] as WbAuthListener?
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun removeListener(key: String?) {
        if (TextUtils.isEmpty(key)) return
        (listeners as MutableMap<String?, WbAuthListener?>).remove(key)
    }

    companion object {
        @JvmField
        var instance: SdkRegistry? = null

        @Synchronized
        fun getInstance(): SdkRegistry? {
            // The instance is created on first call; the public instance field can also be
            // assigned directly.
            if (instance == null) {
                instance = SdkRegistry()
            }
            return instance
        }
    }

    /**
     * Mime types containing "image" go to the image filter, others containing "video" go to the
     * video filter, and the rest are dropped. A filter is added only when its list is non-empty,
     * so listeners ends up with zero, one or two filters, with the image filter first.
     */
    constructor(mimeTypes: Array<String>) : this() {
        val filters = ArrayList<Any>()
        listeners = filters
        val imageMimes = ArrayList<String>()
        val videoMimes = ArrayList<String>()
        for (mimeType in mimeTypes) {
            if (mimeType.contains("image")) {
                imageMimes.add(mimeType)
            } else if (mimeType.contains("video")) {
                videoMimes.add(mimeType)
            }
        }

        if (!imageMimes.isEmpty()) {
            filters.add(ImageMediaFilter(imageMimes.toTypedArray()))
        }

        if (!videoMimes.isEmpty()) {
            filters.add(VideoMediaFilter(videoMimes.toTypedArray()))
        }
    }
}
