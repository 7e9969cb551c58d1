/*
 * Binds a view model to a lazily created ArchivePostRepository, copying its result, accounts and
 * locations into the base state, and on each post change emits a one-shot menu of delete and
 * unarchive string ids.
 */
package app.post

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.map
import app.base.ui.SingleEvent
import app.data.factory.ReflectiveRepositoryFactory
import app.model.Category
import app.model.PostBo
import com.solranor.imgs.R
import kotlin.Pair

class ArchivedPostPreviewViewModel : BasePostViewModel() {
    override val postType: Category = Category.Type0
    /**
     * Built on first access by the reflective factory; the init block reads repository, so it is
     * created together with the view model.
     */
    private val viewModelLazy =
        RepositoryLazy(ArchivePostRepository::class, this, null, false, ReflectiveRepositoryFactory)
    override val repository: ArchivePostRepository
        get() = viewModelLazy.value
    private val menuItems = MutableLiveData<SingleEvent<Array<Pair<Int, Int>>>>()
    override val detailEvent: LiveData<SingleEvent<Array<Pair<Int, Int>>>> = menuItems

    init {
        setItems(repository.result.map { it.withItems(it.items) })
        setAccounts(repository.accounts)
        setLocations(repository.locations)
    }

    override fun onPostChanged(post: PostBo) {
        currentPost = post
        // Each pair uses the same string id in both slots.
        menuItems.value = SingleEvent(
            arrayOf(
                Pair(R.string.humuus_delete, R.string.humuus_delete),
                Pair(R.string.humuus_unarchive, R.string.humuus_unarchive),
            )
        )
    }
}
