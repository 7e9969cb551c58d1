/*
 * Lets a MediaMetadataRetriever read a Uri through an asset file descriptor, turning open failures
 * into IllegalArgumentException.
 */
package app.util2

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.IOException

class UriMetadataRetriever() : MediaMetadataRetriever() {

    @Throws(IllegalArgumentException::class)
    override fun setDataSource(context: Context, uri: Uri) {
        try {
            // A null descriptor gives the same exception; use closes the descriptor after
            // setDataSource returns.
            openAssetFileDescriptor2(context, uri, "r")?.use {
                // A negative length means the extent is unknown, so the whole descriptor is passed
                // instead of an offset range.
                if (it.length < 0) {
                    setDataSource(it.fileDescriptor)
                } else {
                    setDataSource(it.fileDescriptor, it.startOffset, it.length)
                }
            } ?: throw IllegalArgumentException("uri error")
        } catch (e: IOException) {
            throw IllegalArgumentException("uri error")
        }
    }
}
