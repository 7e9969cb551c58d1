/*
 * Post view model for Category.Type0 whose repository is an ArchivePostRepository. RepositoryLazy
 * resolves it with ReflectiveRepositoryFactory, and init calls bindLifecycle.
 */
package app.post

import androidx.lifecycle.RepositoryLazy
import app.data.factory.ReflectiveRepositoryFactory
import app.model.Category

class FavoritePostFragment : BasePostViewModel() {
    override val postType = Category.Type0
    override val repository: PostDataSource by RepositoryLazy(
        ArchivePostRepository::class, this, null, false, ReflectiveRepositoryFactory)

    init {
        bindLifecycle()
    }
}
