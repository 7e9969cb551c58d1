/*
 * Describes one media entry by its content uri, id, optional file, size, mime type, duration, sort
 * date, bucket and dimensions. It hand-writes equals, hashCode and toString over all eleven
 * constructor properties, and marks them final. The adapters' diff callbacks use this equality to
 * decide when a row's contents changed.
 */
package gallery

import android.net.Uri
import java.io.File

data class InternalMedia (
    val contentUri: Uri,
    val id : Long,
    val file: File?,
    val length : Long,
    val mineType : String,
    val duration : Long,
    val sortDate : Long,
    val bucketId : Long,
    val width : Int,
    val height : Int,
    val bucketName : String?) {

    /**
     * Reads the same value as mineType under a second name.
     */
    val mimeType: String get() = mineType

    /**
     * Folds the properties in declaration order, multiplying the running value by 31 before adding
     * each one, with a null file or bucketName counted as 0. It covers the same properties as
     * equals, so equal objects hash alike.
     */
    override final fun hashCode(): Int =
        (((contentUri.hashCode()*31 + id.hashCode())*31 + (file?.hashCode()?: 0))*31 + (length).hashCode()).times(31)
            .plus(mineType.hashCode()).times(31).plus(duration.hashCode()).times(31).plus(sortDate.hashCode()).times(31)
            .plus(bucketId.hashCode()).times(31).plus(width.hashCode()).times(31).plus(height.hashCode()).times(31)
            .plus(bucketName?.hashCode()?: 0)

    /**
     * Equal only when every property matches, so a change in any single one, such as a new
     * sortDate, makes areContentsTheSame false and the row is rebound.
     */
    override final fun equals(other: Any?): Boolean =
        if (this === other) true
        else other is InternalMedia &&
                contentUri == other.contentUri &&
                id == other.id &&
                file == other.file &&
                length == other.length &&
                mineType == other.mineType &&
                duration == other.duration &&
                sortDate == other.sortDate &&
                bucketId == other.bucketId &&
                width == other.width &&
                height == other.height &&
                bucketName == other.bucketName

    override final fun toString(): String {
        return "InternalMedia(contentUri=$contentUri, id=$id, file=$file, length=$length, mineType=$mineType, duration=$duration" +
                ", sortDate=$sortDate, bucketId=$bucketId, width=$width, height=$height, bucketName=$bucketName)"
    }
}
