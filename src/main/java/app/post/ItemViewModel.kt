/*
 * A view model whose single lazily created repository serves both as the post-list source and as
 * the mark repository.
 */
package app.post

import androidx.lifecycle.RepositoryLazy
import app.data.factory.ReflectiveRepositoryFactory

class ItemViewModel : MarkPostPreviewViewModel() {
    /**
     * Both overrides below read this one lazy holder.
     */
    private val viewModelLazy: Lazy<PostListRepository> = RepositoryLazy(PostListRepository::class, this, null, false, ReflectiveRepositoryFactory)
    override val repository: PostListRepository
        get() = viewModelLazy.value

    override val markRepository: BaseMarkPostRepository
        get() = viewModelLazy.value

    /**
     * The lifecycle is bound before the first refresh is requested.
     */
    init {
        bindLifecycle()
        refresh()
    }
}
