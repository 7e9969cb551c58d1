/*
 * View model for one account's posts. It is backed by a NotificationSettingSync keyed by that
 * account id, so each account gets its own repository. Once built, it hands the repository's
 * result, cached items and locations to the base class. Each changed post emits a single-use menu
 * of report plus, when allowed, a post-notification toggle.
 */
package app.post

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.Transformations
import app.base.ui.SingleEvent
import app.data.factory.ConstructorRepositoryFactory
import app.model.AccountSimpleBo
import app.model.Category
import app.model.ItemBo
import app.model.PageResult
import app.model.PostBo
import app.post.util.PostSettingsResolver
import com.solranor.imgs.R

class TopicPostViewModel(accountId: Long) : BasePostViewModel() {

    /**
     * The key accountId.toString() keeps repositories of different accounts apart.
     */
    override val repository: PostDataSource by RepositoryLazy(NotificationSettingSync::class, this, accountId.toString(), false, ConstructorRepositoryFactory { NotificationSettingSync(accountId) })

    private val menuItems = MutableLiveData<SingleEvent<Array<Pair<Int, Int>>>>()
    override val detailEvent: LiveData<SingleEvent<Array<Pair<Int, Int>>>> =
        menuItems

    /**
     * Runs after the repository delegate is set up, so repository is available here.
     */
    init {
        val result = Transformations.map(repository.result, PostTransformFunction())
        setItems(result)
        setCachedItems(repository.cachedItems)
        setLocations(repository.locations)
    }

    override fun onPostChanged(post: PostBo) {
        currentPost = post
        // A null resolve result counts as relationship 0, which yields the report item only.
        val forMe = (PostSettingsResolver.resolve(post, accounts) as AccountSimpleBo?)?.relationship ?: 0

        // Example: relationship 10 has bits 2 and 8 set, giving report and turn-off; 2 gives
        // report and turn-on; 8 alone gives report only.
        menuItems.value = SingleEvent(if ((forMe and 2) > 0) {
            val notification = (PostSettingsResolver.resolve(post, accounts) as AccountSimpleBo?)?.relationship ?: 0
            // bit 8 set: post notifications are currently on
            val stateItem = if ((notification and 8) > 0) {
                Pair(R.string.humuus_turn_off_post_notification, R.string.humuus_turn_off_post_notification)
            } else {
                Pair(R.string.humuus_turn_on_post_notification, R.string.humuus_turn_on_post_notification)
            }
            arrayOf(Pair(R.string.humuus_report, R.string.humuus_report), stateItem)
        } else {
            arrayOf(Pair(R.string.humuus_report, R.string.humuus_report))
        })
    }

    override val postType: Category get() = Category.Type5

    private class PostTransformFunction : Function<PageResult<ItemBo>, PageResult<ItemBo>> {

        override fun apply(input: PageResult<ItemBo>): PageResult<ItemBo> {
            // Rebuilds the page through withItems using the same item list.
            return input.withItems(input.items)
        }
    }

}
