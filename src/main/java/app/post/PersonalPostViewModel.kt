/*
 * View model for the personal post list. At construction it hands the repository's result, cached
 * items and locations to the base class. When a post is chosen, it stores that post as current and
 * publishes the menu entries for it as a one-time event through detailEvent.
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

class PersonalPostViewModel : BasePostViewModel() {

    override val repository: PersonalPostRepository
            by RepositoryLazy(PersonalPostRepository::class, this, null, false, ReflectiveRepositoryFactory)
    override val detailEvent: LiveData<SingleEvent<Array<Pair<Int, Int>>>> get() = menuItems
    override val postType = Category.Type0

    private val menuItems: MutableLiveData<SingleEvent<Array<Pair<Int, Int>>>> = MutableLiveData()

    override fun onPostChanged(post: PostBo) {
        currentPost = post
        // The third menu entry depends on this flag: a comment value of 2 offers turning
        // commenting off, and any other value offers turning it on.
        val isCommitOn = post.comment == 2

        menuItems.value = SingleEvent(arrayOf(
                (R.string.humuus_delete to R.string.humuus_delete),
                (R.string.humuus_wanna_archive to R.string.humuus_wanna_archive),
                if (isCommitOn) (R.string.humuus_turn_off_committing to R.string.humuus_turn_off_committing)
                else (R.string.humuus_turn_on_committing to R.string.humuus_turn_on_committing)
        ))
    }

    init {
        setItems(Transformations.map(repository.result, PostListMapper()))
        setCachedItems(repository.cachedItems)
        setLocations(repository.locations)
    }

    internal class PostListMapper : Function<PageResult<ItemBo>, PageResult<ItemBo>> {
        override fun apply(input: PageResult<ItemBo>): PageResult<ItemBo> {
            // Rebuilds the page through withItems, using the same item list.
            return input.withItems(input.items)
        }
    }
}
