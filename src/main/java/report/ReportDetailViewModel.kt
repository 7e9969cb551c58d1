/*
 * Holds the state of a report's detail screen (picked images, typed note and submit action), all
 * kept in a ReportRepository. In init, lists of images that arrive as single events from a
 * MediaListRepository are added to the current list. commit runs the repository's upload and post
 * in the view model's coroutine scope.
 */
package report

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.base.ui.SingleEventObserver
import app.data.factory.ReflectiveRepositoryFactory
import app.media.picker.MediaItem
import app.media.picker.MediaListRepository
import kotlinx.coroutines.launch

class ReportDetailViewModel : PermissionViewModel() {
    private val repository: ReportRepository by RepositoryLazy(
        ReportRepository::class,
        this,
        null,
        false,
        ReflectiveRepositoryFactory
    )
    @JvmField val mutableSceneEvent = MutableLiveData<SingleEvent<Int>>()
    val sceneEvent: LiveData<SingleEvent<Int>> = mutableSceneEvent
    val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading
    val mutableCommitEvent = MutableLiveData<SingleEvent<Unit>>()
    val commitEvent: LiveData<SingleEvent<Unit>> = mutableCommitEvent
    private val listViewModel: MediaListRepository by RepositoryLazy(
        MediaListRepository::class,
        this,
        null,
        false,
        ReflectiveRepositoryFactory
    )
    @JvmField val images: LiveData<List<MediaItem>> = repository.images

    /** The picked images, which a long press on one can shrink. */
    val mediaList: MutableLiveData<List<MediaItem>> get() = repository.mutableImages

    /** The note typed for the report. */
    var reportNote: String?
        get() = repository.reportNote
        set(value) {
            repository.reportNote = value
        }

    init {
        // Append newly picked images to the images already selected
        listViewModel.observe(hashCode(), SingleEventObserver(onEventUnhandledContent = { data ->
            val dataList = ArrayList<MediaItem>()
            repository.images.value?.let {
                if (it.isNotEmpty()) {
                    dataList.addAll(it)
                }
            }
            dataList.addAll(data)
            repository.mutableImages.value = dataList
        }))
    }

    fun commit() {
        viewModelScope.launch {
            // This suspends until the images are uploaded and the report is posted. Loading is
            // cleared whether or not that succeeded, and commitEvent fires only on success, so a
            // failure emits nothing.
            val result = repository.commit()
            mutableLoading.value = false
            if (result) {
                mutableCommitEvent.value = SingleEvent(Unit)
            }
        }
    }
}
