/*
 * Holds the current request and selected item; media must be assigned before it is read.
 */
package app.media.picker

import app.data.factory.Repository
import com.solranor.media.gallery.MediaRequest

class MediaSelectionState : Repository {
    var request: MediaRequest? = null
    lateinit var media: MediaItem

    override fun release() {
        // no-op
    }
}
