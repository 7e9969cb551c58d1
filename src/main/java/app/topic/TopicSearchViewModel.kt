/*
 * Connects a screen to TopicSearchRepository. Creation starts loading the topic list, and search
 * hands each keyword to the repository, whose topicState is exposed unchanged. Both jobs run in
 * viewModelScope, so clearing the ViewModel cancels them. event is a separate LiveData of
 * single-use TopicBo values that this class never writes.
 */
package app.topic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.data.factory.ReflectiveRepositoryFactory
import app.model.TopicBo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TopicSearchViewModel : PermissionViewModel() {

    private val repository by RepositoryLazy(TopicSearchRepository::class, this, null, false, ReflectiveRepositoryFactory)

    /**
     * Reading topicState here resolves the lazy repository while the ViewModel is being
     * constructed.
     */
    val topicState = repository.topicState

    internal val mutableEvent = MutableLiveData<SingleEvent<TopicBo>>()
    val event = mutableEvent as LiveData<SingleEvent<TopicBo>>

    private var initJob: Job? = null

    init {
        if (initJob?.isActive == true) {
            initJob?.cancel()
        }
        initJob = viewModelScope.launch {
            repository.loadHotTopic()
        }
    }

    private var searchJob: Job? = null

    fun search(keyword: String) {
        // An earlier search is cancelled, so only the latest keyword sets topicState.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            repository.search(keyword)
        }
    }
}
