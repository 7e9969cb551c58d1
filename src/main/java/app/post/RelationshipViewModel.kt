/*
 * Backs a relationship post list and its options menu. The `RelationshipPostRepository` is built
 * with `offsetID`. `init` binds the lifecycle and then refreshes, which creates the repository and
 * starts the first load. `onPostChanged` records the post and emits a one-shot array of menu
 * entries. Each entry pairs a string resource with itself. The poster's own posts get delete,
 * archive and a commenting toggle. Everyone else's get four fixed entries.
 */
package app.post

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import account.store.AccountRepository
import app.base.ui.SingleEvent
import app.data.factory.ConstructorRepositoryFactory
import app.model.Category
import app.model.PostBo
import app.post.util.PostSettingsResolver
import com.solranor.imgs.R

class RelationshipViewModel(val offsetID: String) : BasePostViewModel() {

    private val repositoryLazy: Lazy<RelationshipPostRepository> = RepositoryLazy(
        RelationshipPostRepository::class,
        this,
        null,
        false,
        ConstructorRepositoryFactory { RelationshipPostRepository(offsetID) }
    )

    val mutableOptions = MutableLiveData<SingleEvent<Array<Pair<Int, Int>>>>()
    val options: LiveData<SingleEvent<Array<Pair<Int, Int>>>> = mutableOptions

    val contentType: Category = Category.Type1

    init {
        bindLifecycle()
        // `refresh` reads `repository`, so the lazy repository exists from construction on.
        refresh()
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
            // Unlike the favorites options, the notification toggle here does not depend on bit 2,
            // so other posts always show four entries.
            val items = arrayOf(
                R.string.humuus_report to R.string.humuus_report,
                // bit 8 set: post notifications are currently on
                if (((relationship ?: 0) and 8) > 0) {
                    R.string.humuus_turn_off_post_notification to R.string.humuus_turn_off_post_notification
                } else {
                    R.string.humuus_turn_on_post_notification to R.string.humuus_turn_on_post_notification
                },
                R.string.humuus_mute to R.string.humuus_mute,
                R.string.humuus_unfollow to R.string.humuus_unfollow
            )
            mutableOptions.value = SingleEvent(items)
        }
    }

    override val postType: Category
        get() = contentType

    override val detailEvent: LiveData<SingleEvent<Array<Pair<Int, Int>>>>
        get() = options

    override val repository: BasePostRepository
        get() = repositoryLazy.value
}
