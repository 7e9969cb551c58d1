/*
 * Repository state holding a gallery media request and the chosen items; release clears only the
 * chosen items.
 */
package app.imageedit

import app.data.factory.Repository
import app.media.picker.MediaItem
import com.solranor.media.gallery.MediaRequest

class MediaGalleryState : Repository {
    /**
     * Must be assigned before first read or it throws, and release leaves it set.
     */
    lateinit var mediaRequest: MediaRequest
    var selectedItems: List<MediaItem>? = null

    override fun release() {
        selectedItems = null
    }
}
