/*
 * A post view model for one location. Its repository, a LocationPostsLoader built lazily for the
 * location id, feeds the item pages, statuses and locations. It also builds the post menu.
 * onPostChanged picks the menu entries from who owns the post and from relationship bits. The
 * result is published once through a SingleEvent on detailEvent.
 */
package app.post

import account.store.AccountRepository
import app.base.ui.SingleEvent
import app.data.factory.ConstructorRepositoryFactory
import app.model.Category
import app.model.ItemBo
import app.model.PageResult
import app.model.PostBo
import app.post.util.PostSettingsResolver

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.Transformations
import com.solranor.imgs.R

class LocationViewModel(locationID: String) : BasePostViewModel() {
    /**
     * This fixed category is what postType reports.
     */
    private val category: Category = Category.Type2
    private val viewModelLazy: Lazy<LocationPostsLoader>
    override val postType: Category
        get() = category

    override val repository: LocationPostsLoader
        get() = viewModelLazy.value

    /**
     * Each menu entry pairs a string id with itself. The owner of the post gets delete, archive
     * and a commenting toggle; everyone else gets report and sometimes a notification toggle.
     */
    override fun onPostChanged(post: PostBo) {
        currentPost = post
        // When there is no primary account, the right side is null, so a non-null poster never
        // matches and falls through to the non-owner menu.
        if (post.poster == AccountRepository.getPrimaryAccount()?.accountID) {
            menuItemsLiveData.value = SingleEvent(arrayOf(
                    R.string.humuus_delete to R.string.humuus_delete,
                    R.string.humuus_wanna_archive to R.string.humuus_wanna_archive,
                    if (2 == post.comment) {
                        R.string.humuus_turn_off_committing to R.string.humuus_turn_off_committing
                    } else {
                        R.string.humuus_turn_on_committing to R.string.humuus_turn_on_committing
                    }))
        } else {
            val item = PostSettingsResolver.resolve(post, accounts)
            // When the resolver returns nothing, the status is 0, which gives the report-only
            // menu.
            val status: Int = item?.relationship ?: 0
            // Bit 2 adds the notification toggle. For example, a relationship of 10 (8+2) gives
            // report plus turn-off, 2 gives report plus turn-on, and 8 alone gives report only.
            if ((status and 2) > 0) {
                menuItemsLiveData.value = SingleEvent(
                        arrayOf(R.string.humuus_report to R.string.humuus_report,
                                if (PostSettingsResolver.resolve(post, accounts)?.relationship?.and(8) ?: 0 > 0) {
                                    R.string.humuus_turn_off_post_notification to R.string.humuus_turn_off_post_notification
                                } else {
                                    R.string.humuus_turn_on_post_notification to R.string.humuus_turn_on_post_notification
                                })
                )
            } else {
                menuItemsLiveData.value = SingleEvent(arrayOf(R.string.humuus_report to R.string.humuus_report))
            }
        }
    }

    /**
     * Exposes the menu events as read-only LiveData.
     */
    override val detailEvent: LiveData<SingleEvent<Array<Pair<Int, Int>>>>
        get() = menuItems

    /**
     * This is declared above the init block, so it exists before any menu is posted.
     */
    private val menuItemsLiveData: MutableLiveData<SingleEvent<Array<Pair<Int, Int>>>> = MutableLiveData()
    private val menuItems: LiveData<SingleEvent<Array<Pair<Int, Int>>>> = menuItemsLiveData

    /**
     * Maps each result page to the page that withItems builds from that page's own items. init
     * applies it through Transformations.map.
     */
    class TransformFunction : Function<PageResult<ItemBo>, PageResult<ItemBo>> {
        override fun apply(input: PageResult<ItemBo>): PageResult<ItemBo> {
            return input.withItems(input.items)
        }
    }

    /**
     * This block runs after the property initializers above it. Calling repository here
     * forces the lazy repository to be created.
     */
    init {
        // The repository is keyed by the location id, and its factory builds the loader for that
        // same id.
        viewModelLazy = RepositoryLazy(LocationPostsLoader::class, this, locationID, false, ConstructorRepositoryFactory { LocationPostsLoader(locationID) })
        setItems(Transformations.map(repository.result, TransformFunction()))
        // Statuses and locations come straight from the repository's LiveData.
        statuses = repository.statuses
        setLocations(repository.locations)
    }
}
