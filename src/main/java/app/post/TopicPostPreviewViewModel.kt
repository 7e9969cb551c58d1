package app.post

import androidx.lifecycle.Observer
import app.model.Category
import app.model.PublishingPostProgress
import publish.PublisherRepository

class TopicPostPreviewViewModel(): BasePostViewModel() {

    public val config = Category.Type5
    private val feedRepositoryLazy: Lazy<PublisherRepository> = repositoryViewModels()
    private val topicPostsLazy: Lazy<PersonalPostRepository> = repositoryViewModels()

    /**
     * This is one-shot: the first progress of 1f refreshes the list and then unregisters this
     * observer.
     */
    val feedObserver = object : Observer<PublishingPostProgress>{
        override fun onChanged(t: PublishingPostProgress?) {
            if (t?.progress == 1f) {
                getRepository().refresh(true)
                feedRepositoryLazy.value.resultStateLive.removeObserver(this)
            }
        }
    }

    init {
        init(null)
        // observeForever has no lifecycle, so onCleared also removes it in case publishing never
        // finishes.
        feedRepositoryLazy.value.resultStateLive.observeForever(feedObserver)
    }


    override val postType: Category
        get() = config

    override fun getRepository(): PostDataSource = topicPostsLazy.value

    override fun onCleared() {
        super.onCleared()
        feedRepositoryLazy.value.resultStateLive.removeObserver(feedObserver)
    }

}
