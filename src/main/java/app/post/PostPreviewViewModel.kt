/*
 * Drives the post preview screen for one post category using a lazily created OldFeedRepository.
 * Its result, cached items and locations are wired into the base view model at construction. Each
 * post change stores the post and emits a three-entry menu as a one-shot event.
 */
package app.post

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.Transformations
import app.base.ui.SingleEvent
import app.data.factory.ReflectiveRepositoryFactory
import app.model.Category
import app.model.ItemBo
import app.model.PageResult
import app.model.PostBo
import com.solranor.imgs.R

class PostPreviewViewModel : BasePostViewModel() {

    override val postType: Category = Category.Type5

    private val repositoryLazy =
        RepositoryLazy(OldFeedRepository::class, this, null, false, ReflectiveRepositoryFactory)
    override val repository: PostDataSource by repositoryLazy

    private val menuItems = MutableLiveData<SingleEvent<Array<Pair<Int, Int>>>>()
    override val detailEvent: LiveData<SingleEvent<Array<Pair<Int, Int>>>> = menuItems

    /**
     * Reading repository here resolves the lazy delegate, so constructing this view model creates
     * the repository.
     */
    init {
        setItems(Transformations.map(repository.result, LatestValueMapper()))
        setCachedItems(repository.cachedItems)
        setLocations(repository.locations)
    }

    override fun onPostChanged(post: PostBo) {
        currentPost = post
        val MENUS: Array<Pair<Int, Int>> = let {
            arrayOf(
                R.string.humuus_delete to R.string.humuus_delete,
                R.string.humuus_wanna_archive to R.string.humuus_wanna_archive,
                if (2 == post.comment) {
                    R.string.humuus_turn_off_committing to R.string.humuus_turn_off_committing
                } else {
                    R.string.humuus_turn_on_committing to R.string.humuus_turn_on_committing
                }
            )
        }
        menuItems.value = SingleEvent(MENUS)
    }

    /**
     * Maps each repository result to a new PageResult with the same items, via withItems.
     */
    class LatestValueMapper : Function<PageResult<ItemBo>, PageResult<ItemBo>> {
        override fun apply(input: PageResult<ItemBo>): PageResult<ItemBo> {
            return input.withItems(input.items)
        }
    }
}
