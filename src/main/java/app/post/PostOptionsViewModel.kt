/*
 * Backs the post options menu over the favorites list. `items`, `accounts` and `locations` are
 * wired from `FavoritePostRepository` when the view model is built. Each `onPostChanged` call
 * records the post and emits a one-shot array of menu entries. Each entry pairs a string resource
 * with itself. The poster's own posts get delete, archive and a commenting toggle. Other posts get
 * report, plus a notification toggle when relationship bit 2 is set.
 */
package app.post

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.Transformations
import account.store.AccountRepository
import app.base.ui.SingleEvent
import app.data.factory.ReflectiveRepositoryFactory
import app.model.Category
import app.model.ItemBo
import app.model.PageResult
import app.model.PostBo
import app.post.util.PostSettingsResolver
import com.solranor.imgs.R

class PostOptionsViewModel : BasePostViewModel() {

    /**
     * The repository has a null key and is built by reflection; the first read of `repository` in
     * `init` creates it.
     */
    private val repositoryLazy: Lazy<FavoritePostRepository> = RepositoryLazy(
        FavoritePostRepository::class,
        this,
        null,
        false,
        ReflectiveRepositoryFactory
    )

    val contentType: Category = Category.Type0

    val mutableOptions = MutableLiveData<SingleEvent<Array<Pair<Int, Int>>>>()
    val options: LiveData<SingleEvent<Array<Pair<Int, Int>>>> = mutableOptions

    init {
        // `PostOptionsTransform` rebuilds each page with the same items.
        setItems(Transformations.map(repository.itemsState, PostOptionsTransform()))
        setAccounts(repository.accounts2)
        setLocations(repository.locations2)
    }

    override fun onPostChanged(post: PostBo) {
        currentPost = post

        if (post.poster == AccountRepository.getPrimaryAccount()?.accountID) {
            val items = arrayOf(
                R.string.humuus_delete to R.string.humuus_delete,
                R.string.humuus_wanna_archive to R.string.humuus_wanna_archive,
                if (post.comment == 2) {
                    R.string.humuus_turn_off_committing to R.string.humuus_turn_off_committing
                } else {
                    R.string.humuus_turn_on_committing to R.string.humuus_turn_on_committing
                }
            )
            mutableOptions.value = SingleEvent(items)
        } else {
            val relationship = PostSettingsResolver.resolve(post, accounts)?.relationship
            // With relationship 10 (bits 2 and 8), the entries are report and turn-off; with 2,
            // report and turn-on; with 8, 0 or no resolved settings, report only.
            val items = if (((relationship ?: 0) and 2) > 0) {
                // bit 8 set: post notifications are currently on
                val muted = ((PostSettingsResolver.resolve(post, accounts)?.relationship ?: 0) and 8) > 0
                val pair = if (muted) {
                    R.string.humuus_turn_off_post_notification to R.string.humuus_turn_off_post_notification
                } else {
                    R.string.humuus_turn_on_post_notification to R.string.humuus_turn_on_post_notification
                }
                arrayOf(R.string.humuus_report to R.string.humuus_report, pair)
            } else {
                arrayOf(R.string.humuus_report to R.string.humuus_report)
            }
            mutableOptions.value = SingleEvent(items)
        }
    }

    class PostOptionsTransform : Function<PageResult<ItemBo>, PageResult<ItemBo>> {
        override fun apply(input: PageResult<ItemBo>?): PageResult<ItemBo> {
            // `input!!` throws if the repository's `itemsState` ever emits null.
            val newItems = input!!.items
            return input.withItems(newItems)
        }
    }

    override val postType: Category
        get() = contentType

    override val repository: FavoritePostRepository
        get() = repositoryLazy.value

    override val detailEvent: LiveData<SingleEvent<Array<Pair<Int, Int>>>>
        get() = options
}
