/*
 * Post menu view model that feeds the post list repository's items, accounts and locations into
 * the base class. It also posts a one-shot menu event whenever a post is selected. The post's
 * owner gets delete, archive and a commenting toggle. Other users get report, plus a notification
 * toggle when relationship bit 2 is set. Reading repository in init creates the repository lazily,
 * so the lazy field must be set first.
 */
package app.post

import account.store.AccountRepository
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
import app.post.util.PostSettingsResolver
import com.solranor.imgs.R

class PostMenuViewModel : BasePostViewModel() {

    /**
     * Rebuilds each page result through withItems, using the result's own items.
     */
    internal class PostListTransform : Function<PageResult<ItemBo>, PageResult<ItemBo>> {

        override fun apply(input: PageResult<ItemBo>): PageResult<ItemBo> {
            return input.withItems(input.items)
        }
    }

    private val category: Category = Category.Type0

    /**
     * Declared before init because init reads repository, which reads this field; property
     * initializers and init blocks run in textual order.
     */
    private val listViewModelLazy = RepositoryLazy(PostListRepository::class, this, null, false, ReflectiveRepositoryFactory)

    internal val menuItems = MutableLiveData<SingleEvent<Array<Pair<Int, Int>>>>()
    /**
     * Read-only view of menuItems, which detailEvent returns.
     */
    internal val publicMenuItems: LiveData<SingleEvent<Array<Pair<Int, Int>>>> = menuItems

    init {
        setItems(Transformations.map(
            repository.itemsState,
            PostListTransform()
        ))

        setAccounts(repository.accounts2)

        setLocations(repository.locations2)
    }

    override val detailEvent: LiveData<SingleEvent<Array<Pair<Int, Int>>>>
        get() = publicMenuItems

    override val postType: Category
        get() = category

    override fun onPostChanged(bo: PostBo) {
        // currentPost is stored before the menu event is posted.
        currentPost = bo

        val activeAccountID = AccountRepository.getPrimaryAccount()?.accountID
        // With no primary account, activeAccountID is null, so only a post whose poster is also
        // null counts as owned.
        if (bo.poster == activeAccountID) {
            menuItems.value = SingleEvent(arrayOf(
                Pair(R.string.humuus_delete, R.string.humuus_delete),
                Pair(R.string.humuus_wanna_archive, R.string.humuus_wanna_archive),
                if (bo.comment == 2) {
                    // A comment value of 2 gives the turn-off entry, and any other value gives
                    // turn-on; each pair holds the same string resource twice.
                    Pair(
                        R.string.humuus_turn_off_committing,
                        R.string.humuus_turn_off_committing
                    )
                } else {
                    Pair(
                        R.string.humuus_turn_on_committing,
                        R.string.humuus_turn_on_committing
                    )
                }
            ))
        } else {
            // Menu entries depend on bits 2 and 8 of the poster's flags
            val pairs = if (((PostSettingsResolver.resolve(bo, accounts)?.relationship ?: 0) and 2) > 0) {
                // A null resolve result counts as 0 and gives the report-only menu. Example:
                // relationship 10 has bits 2 and 8 set, so the menu is report plus turn-off
                // notifications. With 6, bit 8 is clear, so the second entry is turn-on.
                arrayOf(
                    Pair(R.string.humuus_report, R.string.humuus_report),
                    if (((PostSettingsResolver.resolve(bo, accounts)?.relationship ?: 0) and 8) > 0) {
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
            menuItems.value = SingleEvent(pairs)
        }
    }

    override val repository: PostListRepository
        get() = listViewModelLazy.value
}
