package app.post

import app.model.PageResult

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.Transformations
import com.solranor.imgs.R

/**
 * Post list for one location. Its repository is created lazily from the location ID.
 */
class LocationViewModel(locationID: String) : BasePostViewModel() {
    private val category: Category = Category.Type2
    private val viewModelLazy: Lazy<LocationPostsViewModel>
    override fun getCategory(): Category {
        return category
    }

    override val repository: PostListRepository
        get() = viewModelLazy.value

    /**
     * Builds the overflow menu. Each pair uses the same string ID for both halves.
     */
    override fun onPostChanged(post: PostBo) {
        currentPost = post
        // The owner gets delete, archive and a commenting toggle. A comment setting of 2 shows
        // "turn off".
        if (post.getOwnerID() == AccountRepository.getPrimaryAccount()?.accountID) {
            menuItemsLiveData.value = SingleEvent(arrayOf(
                    R.string.humuus_delete to R.string.humuus_delete,
                    R.string.humuus_wanna_archive to R.string.humuus_wanna_archive,
                    if (2 == post.getCommentSetting()) {
                        R.string.humuus_turn_off_committing to R.string.humuus_turn_off_committing
                    } else {
                        R.string.humuus_turn_on_committing to R.string.humuus_turn_on_committing
                    }))
        } else {
            val item = ProfileSource.findAccount(post, accounts)
            // An unmatched account counts as relation 0, which leaves only the report item.
            val status: Int = item?.getRelation() ?: 0
            // Relation bit 2 adds a post-notification toggle. Bit 8 selects "turn off", otherwise
            // "turn on".
            if ((status and 2) > 0) {
                menuItemsLiveData.value = SingleEvent(
                        arrayOf(R.string.humuus_report to R.string.humuus_report,
                                if (ProfileSource.findAccount(post, accounts)?.getRelation()?.and(8) ?: 0 > 0) {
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

    override fun getMenuItems(): LiveData<SingleEvent<Array<Pair<Int, Int>>>> {
        return menuItems
    }

    private val menuItemsLiveData: MutableLiveData<SingleEvent<Array<Pair<Int, Int>>>> = MutableLiveData()
    private val menuItems: LiveData<SingleEvent<Array<Pair<Int, Int>>>> = menuItemsLiveData

    class TransformFunction : Function<PageResult<PostBo>, PageResult<PostBo>> {
        override fun apply(input: PageResult<PostBo>): PageResult<PostBo> {
            return input.withItems(input.items)
        }
    }

    /**
     * This block runs after the property initializers above it. Calling repository here
     * forces the lazy repository to be created.
     */
    init {
        viewModelLazy = RepositoryLazy(LocationPostsViewModel::class, this, locationID, false, RepositoryFactory)
        // Only items is mapped. Statuses and locations come straight from the repository.
        items = Transformations.map(repository.result, TransformFunction())
        statuses = repository.statuses
        locations = repository.locations
    }
}
