/*
 * View model for the old feed, using an OldFeedRepository from the reflective factory, and
 * refreshing once when created.
 */
package app.post

import androidx.lifecycle.RepositoryLazy
import app.data.factory.ReflectiveRepositoryFactory
import app.model.Category

class OldFeedViewModel : BasePostViewModel() {

    override val repository: PostDataSource by RepositoryLazy(OldFeedRepository::class, this, null, false, ReflectiveRepositoryFactory)

    /**
     * Runs after the repository delegate above is set up, so refresh can reach it.
     */
    init {
        refresh()
    }

    override val postType: Category get() = Category.Type5
}
