/*
 * View model for a topic's posts. It lazily obtains a repository keyed by the topic ID and feeds
 * its paged results, cached accounts and locations into the base class. It also builds the
 * overflow menu for whichever post becomes current, published as a single-use event of resource
 * pairs. Other users' posts get one menu and the primary account's own posts get another. The two
 * init blocks run in declaration order, so the repository lazy is assigned before the second block
 * reads repository.
 */
package app.post

import account.store.AccountRepository
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.Transformations
import app.base.ui.SingleEvent
import app.data.factory.ConstructorRepositoryFactory
import app.model.Category
import app.model.ItemBo
import app.model.PageResult
import app.model.PostBo
import app.post.util.PostSettingsResolver
import com.solranor.imgs.R

class TopicPostViewModel2(topicID: String) : BasePostViewModel() {

    override val postType: Category
        get() = Category.Type3

    private val viewModelLazy: Lazy<TopicPostRepository>

    init {
        viewModelLazy = RepositoryLazy(
            TopicPostRepository::class,
            this, topicID, false, ConstructorRepositoryFactory { TopicPostRepository(topicID) }
        )
    }

    override val repository: PostDataSource
        get() = viewModelLazy.value

    /**
     * Passes each page through withItems with its own items, so the mapped LiveData follows
     * repository.result page by page.
     */
    private class PostMapper
        : Function<PageResult<ItemBo>, PageResult<ItemBo>> {

        override fun apply(pageResult: PageResult<ItemBo>)
                : PageResult<ItemBo> {
            return pageResult.withItems(pageResult.items)
        }
    }


    override fun onPostChanged(post: PostBo) {
        currentPost = post
        // A post whose poster differs from the primary account's ID gets the viewer menu;
        // otherwise it gets the owner menu.
        if (post.poster != AccountRepository.getPrimaryAccount()?.accountID) {
            // relationship flag 2 enables the notification toggle, flag 8 means notifications are on
            menuMutable.value = SingleEvent(
                if (PostSettingsResolver.resolve(post, accounts)
                        ?.relationship.let { ((it ?: 0) and 2) > 0 }
                ) {
                    // Each pair repeats one string ID in both slots.
                    arrayOf(
                        Pair(R.string.humuus_report, R.string.humuus_report),
                        if (PostSettingsResolver.resolve(post, accounts)
                                ?.relationship.let { ((it ?: 0) and 8) > 0 }
                        ) {
                            Pair(
                                R.string.humuus_turn_off_post_notification
                                , R.string.humuus_turn_off_post_notification
                            )
                        } else {
                            Pair(
                                R.string.humuus_turn_on_post_notification
                                , R.string.humuus_turn_on_post_notification
                            )
                        }
                    )
                } else {
                    arrayOf(
                        Pair(R.string.humuus_report, R.string.humuus_report)
                    )
                }
            )
        } else {
            menuMutable.value = SingleEvent(
                arrayOf(
                    Pair(R.string.humuus_delete, R.string.humuus_delete),
                    Pair(R.string.humuus_wanna_archive, R.string.humuus_wanna_archive),
                    if (2 == post.comment) {
                        Pair(R.string.humuus_turn_off_committing
                            , R.string.humuus_turn_off_committing)
                    } else {
                        Pair(R.string.humuus_turn_on_committing
                            , R.string.humuus_turn_on_committing)
                    })
            )
        }
    }

    private val menuMutable
            : MutableLiveData<SingleEvent<Array<Pair<Int, Int>>>> =
        MutableLiveData()

    override val detailEvent: LiveData<SingleEvent<Array<Pair<Int, Int>>>>
        get() = menuMutable

    init {
        val data = Transformations.map(repository.result, PostMapper())
        // Registers the mapped pages, cached accounts and locations from the repository with the
        // base class.
        setItems(data)
        setAccounts(repository.cachedItems)
        setLocations(repository.locations)
    }
}
