/*
 * Preview step of the picker. It reads the selected item from the shared MediaSelectionState. On
 * publish it sends that item as a one-element list to MediaListRepository under the request's
 * code, then fires a single state event.
 */
package app.media.picker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.data.factory.ReflectiveRepositoryFactory

class MediaPreviewViewModel : PermissionViewModel() {
    private val selectionViewModel: MediaSelectionState by RepositoryLazy(
        MediaSelectionState::class, this, null, false, ReflectiveRepositoryFactory
    )
    private val listViewModel: MediaListRepository by RepositoryLazy(
        MediaListRepository::class, this, null, false, ReflectiveRepositoryFactory
    )
    /**
     * Read once, when the view model is built; MediaSelectionState.media is lateinit, so
     * construction throws if it has not been set.
     */
    val media = selectionViewModel.media
    private val mutableState = MutableLiveData<SingleEvent<Unit>>()
    val state: LiveData<SingleEvent<Unit>> = mutableState

    /** Hands the previewed media to whoever asked for it under the request's code, then closes. */
    fun publish() {
        // With no request, the list goes to position 0.
        listViewModel.publish(selectionViewModel.request?.requestCode ?: 0, listOf(media))
        mutableState.value = SingleEvent(Unit)
    }
}
