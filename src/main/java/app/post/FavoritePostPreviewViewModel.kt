/*
 * Ties a view model to a lazily built FavoritePostRepository and offers an action that
 * un-favorites in viewModelScope, then clears both checkable flags.
 */
package app.post

import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.data.factory.ReflectiveRepositoryFactory
import app.model.Category
import kotlinx.coroutines.launch

class FavoritePostPreviewViewModel : BasePostViewModel() {
    override val postType: Category = Category.Type0
    private val viewModelLazy =
        RepositoryLazy(FavoritePostRepository::class, this, null, false, ReflectiveRepositoryFactory)
    override val repository: BasePostRepository
        get() = viewModelLazy.value

    init {
        bindRepository()
    }

    fun unFavorite() {
        viewModelScope.launch {
            viewModelLazy.value.unFavorite()
            // Runs only after unFavorite returns; if it throws, the flags stay set.
            checkable.value = false
            checkableState.value = false
        }
    }
}
