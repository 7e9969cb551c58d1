/*
 * Describes a media collection to query: its URI, accepted mime types, returned columns and
 * required non-null columns.
 */
package app.media

import android.content.Context
import android.database.Cursor
import android.net.Uri

interface MediaSource {
    val contentUri: Uri
    val mimeTypes: Array<String>
    val projection: Array<String>
    val notNullColumns: Array<String>
    fun query2(context: Context): Cursor?
}
