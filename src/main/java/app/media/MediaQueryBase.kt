/*
 * Builds a MediaStore selection from a MediaSource's required columns and mime types, then runs it
 * on the content resolver, sorted newest modified first and then newest added.
 */
package app.media

import android.content.Context
import android.database.Cursor
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.provider.MediaStore

internal abstract class MediaQueryBase : MediaSource {
    override fun query2(context: Context): Cursor? {
        val selection = StringBuilder().apply {
            // Starting with "1 = 1" lets every later clause begin with " and".
            append("1 = 1")
            notNullColumns.forEach { append(" and `$it` NOT NULL") }
            append(" and (")
            mimeTypes.forEach { append('`').append(MediaStore.MediaColumns.MIME_TYPE).append("` = '").append(it).append("' or") }
            // With ["image/jpeg", "image/png"], the last " or" is cut before ')' is added. The
            // mimeTypes array must not be empty: lastIndexOf would return -1 and delete would
            // throw.
            delete(lastIndexOf(" or"), length).append(')')
            // On Android Q and later, items still marked pending are excluded.
            if (SDK_INT >= Build.VERSION_CODES.Q) append(" and `${MediaStore.MediaColumns.IS_PENDING}` = 0")
        }.toString()

        return context.contentResolver.query(
            contentUri,
            projection,
            selection,
            null,
            "${MediaStore.MediaColumns.DATE_MODIFIED} DESC, ${MediaStore.MediaColumns.DATE_ADDED} DESC"
        )
    }
}
