// Stand-in for the Meishe engine's file info (see NvsStreamingContext.kt): what the platform's
// media retriever and bitmap decoder tell about a file.
package com.meicam.sdk

import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever

class NvsAVFileInfo internal constructor(
    /** In microseconds; 0 for an image. */
    val duration: Long,
    private val width: Int,
    private val height: Int,
    /** Quarter turns: 0, 1, 2 or 3. */
    private val rotation: Int,
    val videoType: Int
) {
    /**
     * streamIndex is ignored in this stub: every index gives the file's one size, while the Meishe
     * engine reports the stream at that index.
     */
    fun getVideoStreamDimension(streamIndex: Int): NvsSize = NvsSize(width, height)

    fun getVideoStreamRotation(streamIndex: Int): Int = rotation

    fun getVideoStreamDuration(streamIndex: Int): Long = duration

    companion object {
        internal fun of(filePath: String?): NvsAVFileInfo {
            if (filePath == null) return NvsAVFileInfo(0, 0, 0, 0, NvsVideoClip.VIDEO_CLIP_TYPE_AV)
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(filePath, bounds)
            if (bounds.outWidth > 0) {
                return NvsAVFileInfo(0, bounds.outWidth, bounds.outHeight, 0, NvsVideoClip.VIDEO_CLIP_TYPE_IMAGE)
            }
            val retriever = MediaMetadataRetriever()
            return try {
                retriever.setDataSource(filePath)
                fun read(key: Int) = retriever.extractMetadata(key)?.toLongOrNull() ?: 0L
                NvsAVFileInfo(
                    read(MediaMetadataRetriever.METADATA_KEY_DURATION) * 1000,
                    read(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt(),
                    read(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt(),
                    (read(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) / 90).toInt(),
                    NvsVideoClip.VIDEO_CLIP_TYPE_AV
                )
            } catch (e: RuntimeException) {
                NvsAVFileInfo(0, 0, 0, 0, NvsVideoClip.VIDEO_CLIP_TYPE_AV)
            } finally {
                retriever.release()
            }
        }
    }
}
