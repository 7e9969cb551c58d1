/*
 * Builds the gallery view model inside a saved-state factory. The stored MediaRequest is the only
 * argument given to the new MediaListViewModel. The key and SavedStateHandle passed to create are
 * not forwarded, and any class that cannot receive a MediaListViewModel raises
 * IllegalArgumentException.
 */
package gallery

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.solranor.media.gallery.MediaRequest

class MediaViewModelFactory(
    private val mediaRequest: MediaRequest,
    own: SavedStateRegistryOwner,
    t: Bundle?=null)
    : AbstractSavedStateViewModelFactory(own, null) {

    @Suppress("SyntheticAccessor")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // isAssignableFrom accepts MediaListViewModel itself or any of its supertypes, ViewModel
        // included. The cast to T therefore matches the requested class in those cases.
        if (modelClass.isAssignableFrom(MediaListViewModel::class.java))
            return MediaListViewModel(this.mediaRequest) as T
        else
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
