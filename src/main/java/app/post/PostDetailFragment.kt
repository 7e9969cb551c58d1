/*
 * Post view model of Category.Type5 for one post. Its PostByIdRepository is keyed by postId as a
 * string and built through the constructor factory given here.
 */
package app.post

import androidx.lifecycle.RepositoryLazy
import app.data.factory.ConstructorRepositoryFactory
import app.model.Category

class PostDetailFragment(val postId: Long) : BasePostViewModel() {

    override val repository: PostByIdRepository by RepositoryLazy(
        PostByIdRepository::class, this, postId.toString(), false,
        ConstructorRepositoryFactory { PostByIdRepository(postId) })

    override val postType = Category.Type5

    init {
        bindLifecycle()
    }
}
