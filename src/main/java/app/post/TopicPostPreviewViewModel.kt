/*
 * Provides two view models for topic post pages. The first shows PersonalPostRepository posts and
 * refreshes once when PublisherRepository reports full progress. The second binds a
 * TopicPostRepository to one topicID and exposes that topic plus a one-shot follow result.
 */
package app.post

import androidx.lifecycle.Observer
import app.model.Category
import app.model.PublishingPostProgress
import publish.PublisherRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import app.base.ui.SingleEvent
import app.data.factory.ConstructorRepositoryFactory
import app.model.TopicBo

class TopicPostPreviewViewModel(): BasePostViewModel() {

    public val config = Category.Type5
    private val feedRepositoryLazy: Lazy<PublisherRepository> = repositoryViewModels()
    private val topicPostsLazy: Lazy<PersonalPostRepository> = repositoryViewModels()

    /**
     * Removes itself after the first update with progress 1f, so later uploads do not refresh this
     * page again.
     */
    val feedObserver = object : Observer<PublishingPostProgress>{
        override fun onChanged(t: PublishingPostProgress?) {
            if (t?.progress == 1f) {
                refresh()
                feedRepositoryLazy.value.resultStateLive.removeObserver(this)
            }
        }
    }

    init {
        init(null)
        // observeForever ignores lifecycles, so onCleared must remove this observer in case full
        // progress never arrives.
        feedRepositoryLazy.value.resultStateLive.observeForever(feedObserver)
    }


    override val postType: Category
        get() = config

    override val repository: PostDataSource get() = topicPostsLazy.value

    override fun onCleared() {
        super.onCleared()
        feedRepositoryLazy.value.resultStateLive.removeObserver(feedObserver)
    }

}

class TopicPostPreviewViewModel2(val topicID: String) : BasePostViewModel() {
    /**
     * The topicID both keys the lazy lookup and is passed to the factory that constructs the
     * repository when none exists.
     */
    override val repository: TopicPostRepository
            by RepositoryLazy(TopicPostRepository::class, this, topicID, false,
                    ConstructorRepositoryFactory { TopicPostRepository(this@TopicPostPreviewViewModel2.topicID) })
    override val postType = Category.Type3

    /**
     * Read during construction, so the repository is created as soon as this model is.
     */
    @JvmField val topicLive: LiveData<TopicBo?> = repository.topic
    val followResult: MutableLiveData<SingleEvent<Unit>> = MutableLiveData()
    val followResultLive: LiveData<SingleEvent<Unit>> get() = followResult

    init {
        init(null)
        // The page waits for its topic, which comes with the first page of its posts.
        refresh()
    }
}
