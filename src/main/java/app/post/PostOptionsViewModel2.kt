/*
 * Builds the options menu for a single post. The view model refreshes its PostDetailRepository
 * when created, and each post change publishes an array of string-resource pairs through
 * detailEvent. The array depends on whether the current primary account is the poster.
 */
package app.post

import account.store.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import app.base.ui.SingleEvent
import app.data.factory.ConstructorRepositoryFactory
import app.model.AccountSimpleBo
import app.model.Category
import app.model.PostBo
import app.post.util.PostSettingsResolver
import com.solranor.imgs.R

class PostOptionsViewModel2 (postID: String) : BasePostViewModel() {
    override val postType: Category = Category.Type5

    /**
     * The repository is built from the same postID through the factory handed to RepositoryLazy.
     */
    override val repository: PostDataSource by RepositoryLazy(
        PostDetailRepository::class,
        this,
        postID,
        false,
        ConstructorRepositoryFactory { PostDetailRepository(postID) }
    )

    private val mutableOptions = MutableLiveData<SingleEvent<Array<Pair<Int, Int>>>>()
    override val detailEvent: LiveData<SingleEvent<Array<Pair<Int, Int>>>> = mutableOptions

    init {
        // Refreshing in init means the options can be published as soon as the repository delivers
        // the post.
        refresh()
    }

    override fun onPostChanged(post: PostBo) {
        currentPost = post
        // With no primary account, the right side is null, so a post with a non-null poster takes
        // the non-owner branch.
        if (post.poster != AccountRepository.getPrimaryAccount()?.accountID) {
            val poster = PostSettingsResolver.resolve(post, accounts) as AccountSimpleBo?
            mutableOptions.value = with(poster?.relationship ?: 0) {
                // Flag 2 in the poster's relationship adds a notification toggle; a null poster
                // counts as 0. For example, relationship 10 (2+8) gives report plus "turn off", 2
                // gives report plus "turn on", and 0 gives report only.
                if (this and 2 > 0) {
                    val fontId = (PostSettingsResolver.resolve(post, accounts) as AccountSimpleBo?)?.relationship.let { relationship ->
                        if ((relationship ?: 0) and 8 > 0) {
                            R.string.humuus_turn_off_post_notification
                        } else {
                            R.string.humuus_turn_on_post_notification
                        }
                    }
                    arrayOf(
                        Pair(R.string.humuus_report, R.string.humuus_report),
                        Pair(fontId, fontId)
                    )
                } else {
                    arrayOf(
                        Pair(R.string.humuus_report, R.string.humuus_report))
                }
            }.let {
                SingleEvent(it)
            }
        } else {
            // Owner options are delete, archive and a commenting toggle. Each pair repeats the
            // same resource id twice.
            mutableOptions.value = post.let { p ->
                arrayOf(
                    Pair(R.string.humuus_delete, R.string.humuus_delete),
                    Pair(R.string.humuus_wanna_archive, R.string.humuus_wanna_archive),
                    if (p.comment == 2) {
                        Pair(R.string.humuus_turn_off_committing, R.string.humuus_turn_off_committing)
                    } else {
                        Pair(R.string.humuus_turn_on_committing, R.string.humuus_turn_on_committing)
                    }
                )
            }.let {
                SingleEvent(it)
            }
        }
    }
}
