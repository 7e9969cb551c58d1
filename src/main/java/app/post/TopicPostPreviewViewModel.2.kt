package app.post

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import app.base.ui.SingleEvent
import app.data.factory.ConstructorRepositoryFactory
import app.model.Category
import app.model.TopicBo

class TopicPostPreviewViewModel(val topicID: String) : BasePostViewModel() {
    /**
     * topicID is the key, so each topic gets its own repository, built by the factory for that
     * topic.
     */
    override val repository: TopicPostRepository
            by RepositoryLazy(TopicPostRepository::class, this, topicID, false,
                    ConstructorRepositoryFactory { TopicPostRepository(this@TopicPostPreviewViewModel.topicID) })
    override val postType = Category.FILTER_TAGS_ALL

    /**
     * Reading repository here forces its lazy creation during construction.
     */
    val topicLive: LiveData<TopicBo> = repository.topic
    val followResult: MutableLiveData<SingleEvent<Unit>> = MutableLiveData()
    val followResultLive: LiveData<SingleEvent<Unit>> get() = followResult

    init {
        init(null)
    }
}
