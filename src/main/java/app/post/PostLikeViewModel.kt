/*
 * Account-list view model for the accounts that liked one post, backed by a repository that a
 * constructor factory builds for the given post ID.
 */
package app.post

import androidx.lifecycle.RepositoryLazy
import app.data.factory.ConstructorRepositoryFactory

internal class PostLikeViewModel(postID: String) : AccountListViewModel() {

    private val likeRepositoryLazy = RepositoryLazy(PostLikeRepository::class, this, postID, false, repositoryFactory = ConstructorRepositoryFactory {
        PostLikeRepository(postID)
    })

    /**
     * Property initializers run in declaration order, so likeRepositoryLazy is already set when
     * initialize runs.
     */
    init {
        initialize()
    }

    override val repository: BaseAccountRepository
        get() = likeRepositoryLazy.value
}
