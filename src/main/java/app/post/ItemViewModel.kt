package app.post

import androidx.lifecycle.RepositoryLazy

/**
 * One lazy repository serves as both the post list and the mark repository.
 */
class ItemViewModel : PostListViewModel() {
    private val viewModelLazy: Lazy<MarkReviewPostRepository> = RepositoryLazy(MarkReviewPostRepository::class, this, null, false, RepositoryFactory)
    override fun getRepository(): PostListRepository {
        return viewModelLazy.value
    }

    override fun getMarkRepository(): BaseMarkPostRepository {
        return viewModelLazy.value
    }

    /**
     * Posts start loading as soon as the view model is constructed.
     */
    init {
        loadPosts()
    }
}
