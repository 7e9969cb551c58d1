/*
 * Builds the post menu over a DiscoverySimilarPostRepository anchored on the discovery
 * repository's selectedItem and seeded with its accounts and locations. The similar repository's
 * items, accounts and locations feed the base view model at construction. On each post change, the
 * menu is rebuilt as pairs of string resource ids and emitted once through menuItems, which is
 * also exposed as detailEvent.
 */
package app.post.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.map
import account.store.AccountRepository
import app.base.ui.SingleEvent
import app.data.factory.ConstructorRepositoryFactory
import app.data.factory.ReflectiveRepositoryFactory
import app.model.AccountSimpleBo
import app.model.PostBo
import app.model.Category
import app.post.BasePostViewModel
import com.solranor.imgs.R

class PostMenuViewModel : BasePostViewModel() {

    override val postType: Category = Category.Type4

    private val postViewModel by RepositoryLazy(DiscoveryPostRepository::class, this, null, false, ReflectiveRepositoryFactory)
    private val similarViewModel by RepositoryLazy(
        DiscoverySimilarPostRepository::class, this, null, false,
        ConstructorRepositoryFactory {
            // selectedItem must be set before this factory runs, otherwise the !! throws a
            // NullPointerException.
            DiscoverySimilarPostRepository(postViewModel.selectedItem!!).also {
                it.accounts2.putAll(postViewModel.accounts2)
                it.locations2.putAll(postViewModel.locations2)
            }
        }
    )

    override val repository: DiscoverySimilarPostRepository
        get() = similarViewModel

    private val menuItems = MutableLiveData<SingleEvent<Array<Pair<Int, Int>>>>()
    val menuItemsData: MutableLiveData<SingleEvent<Array<Pair<Int, Int>>>>
        get() = menuItems

    override val detailEvent: LiveData<SingleEvent<Array<Pair<Int, Int>>>>?
        get() = menuItemsData

    init {
        // Reading repository in init means the similar repository, and so selectedItem, is needed
        // as soon as this view model is built.
        val data = repository.itemsState.map { it.withItems(it.items) }
        setItems(data)
        setAccounts(repository.accounts2)
        setLocations(repository.locations2)
    }

    override fun onPostChanged(post: PostBo) {
        currentPost = post
        if (post.poster == AccountRepository.getPrimaryAccount()?.accountID) {
            val menus = arrayOf(
                Pair(R.string.humuus_delete, R.string.humuus_delete),
                Pair(R.string.humuus_wanna_archive, R.string.humuus_wanna_archive),
                if (post.comment == 2) {
                    Pair(R.string.humuus_turn_off_committing, R.string.humuus_turn_off_committing)
                } else {
                    Pair(R.string.humuus_turn_on_committing, R.string.humuus_turn_on_committing)
                }
            )
            menuItems.value = SingleEvent(menus)
        } else {
            // Relationship is read as bits, and a missing account or relationship counts as 0. Bit
            // 2 adds a notification toggle, and bit 8 picks which one. For example, 10 (8 + 2)
            // gives report and turn-off, 2 gives report and turn-on, and 8 gives report only.
            val settings = PostSettingsResolver.resolve(post, accounts) as AccountSimpleBo?
            val menus = if (((settings?.relationship ?: 0) and 2) > 0) {
                arrayOf(
                    Pair(R.string.humuus_report, R.string.humuus_report),
                    if ((((PostSettingsResolver.resolve(post, accounts) as AccountSimpleBo?)?.relationship ?: 0) and 8) > 0) {
                        Pair(R.string.humuus_turn_off_post_notification, R.string.humuus_turn_off_post_notification)
                    } else {
                        Pair(R.string.humuus_turn_on_post_notification, R.string.humuus_turn_on_post_notification)
                    }
                )
            } else {
                arrayOf(
                    Pair(R.string.humuus_report, R.string.humuus_report)
                )
            }
            menuItems.value = SingleEvent(menus)
        }
    }
}
