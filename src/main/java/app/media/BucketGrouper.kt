/*
 * Groups media into buckets lazily, on the first read of buckets. It walks the list once, calling
 * onEach for each item and merging items whose bucket names match ignoring case. Synthetic "all"
 * and "videos" buckets are placed first, and filterByBucket maps a chosen bucket back to its
 * media.
 */
package app.media

import gallery.InternalMedia
import java.util.Locale

class BucketGrouper(private val allMedias: List<InternalMedia>, private val onEach: (media: InternalMedia) -> Unit) {

    val buckets: Lazy<List<Bucket>> = lazy {
        var allCount = 0
        var videoCount = 0
        val bucketGroup = mutableMapOf<String, Bucket>()

        for (media in allMedias) {
            onEach(media)

            (bucketGroup[media.bucketName?.lowercase(Locale.US)] ?: media.bucketName?.let {
                Bucket(it, 0).also { newBucket ->
                    bucketGroup[media.bucketName!!.lowercase(Locale.US)] = newBucket
                }
            })?.let { bucket ->
                bucket.mediaIds.add(media.bucketId)
                // A merged bucket can gather several distinct bucketIds when folders share a name
                // ignoring case.
                bucket.count++
            }

            ++allCount
            // The video test is a substring match, so a type such as "video/mp4" counts.
            if (media.mimeType.contains("video")) ++videoCount
        }

        // -1 and -2 are marker ids for the "all" and "videos" buckets.
        mutableListOf<Bucket>().also {
            // Empty input yields an empty list, since both synthetic buckets need a count above
            // zero.
            if (allCount > 0) Bucket("all======", allCount).run {
                mediaIds.add(-1)
                it.add(this)
            }
            if (videoCount > 0) Bucket("videos======", videoCount).run {
                mediaIds.add(-2)
                it.add(this)
            }
            it.addAll(bucketGroup.values)
        }
    }

    internal fun filterByBucket(bucket: Bucket): List<InternalMedia> {
        // The -1 check comes first and returns allMedias itself, unfiltered.
        return if (bucket.mediaIds.contains(-1L)) {
            allMedias
        } else if (bucket.mediaIds.contains(-2L)) {
            allMedias.filter { it.mimeType.contains("video") }
        } else {
            allMedias.filter { bucket.mediaIds.contains(it.bucketId) }
        }
    }
}
