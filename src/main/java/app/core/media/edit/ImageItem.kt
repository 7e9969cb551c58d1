package app.core.media.edit

import android.net.Uri

/** One source image in the size editor's strip, and whether it is the one on screen. */
data class ImageItem(val path: Uri, val selected: Boolean)
