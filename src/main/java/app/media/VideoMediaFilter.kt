/*
 * Supplies MediaQueryBase with the settings of a video query: the external video collection, the
 * columns to read, and MIME_TYPE as the one column named not null, with the MIME types taken from
 * the constructor.
 */
package app.media

import android.net.Uri
import android.provider.MediaStore

/** The videos of the given MIME types in the device's media store, with their duration. */
internal class VideoMediaFilter(override val mimeTypes: Array<String>) : MediaQueryBase() {
    override val contentUri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    /**
     * The image filter's columns plus DURATION, with the bucket columns taken from VideoColumns
     * instead of ImageColumns.
     */
    override val projection: Array<String> = arrayOf(
        MediaStore.MediaColumns._ID,
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.SIZE,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.DATE_ADDED,
        MediaStore.MediaColumns.DATE_MODIFIED,
        MediaStore.MediaColumns.WIDTH,
        MediaStore.MediaColumns.HEIGHT,
        MediaStore.Video.VideoColumns.DURATION,
        MediaStore.Video.VideoColumns.BUCKET_ID,
        MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
    )
    override val notNullColumns: Array<String> = arrayOf(MediaStore.MediaColumns.MIME_TYPE)
}
