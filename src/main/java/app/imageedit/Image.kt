/*
 * Pairs a picked image's Uri and bitmap with a selection flag and a mutable RectF.
 */
package app.imageedit

import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri

data class Image(
    val uri: Uri,
    val selected: Boolean,
    val bitmap: Bitmap,
    var rect: RectF,
)
