/*
 * Common shape for playable sources: an id and an optional URI.
 */
package app.stream

import android.net.Uri

sealed interface MediaSource {
    val id: String
    val uri: Uri?
    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
