/*
 * Builds the post-preview menu for a view model backed by a lazily created MarkedPostViewModel
 * repository. Init copies its result, accounts and locations into the base state. onPostChanged
 * then stores the post and emits one SingleEvent whose pairs depend on whether the poster is the
 * primary account. Other posters get report, plus a notification toggle when a relationship bit is
 * set. The primary account gets delete, archive and a committing toggle chosen by the comment
 * value.
 */
package app.post

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.map
import account.store.AccountRepository
import app.base.ui.SingleEvent
import app.data.factory.ReflectiveRepositoryFactory
import app.model.AccountSimpleBo
import app.model.Category
import app.model.PostBo
import app.post.util.PostSettingsResolver
import com.solranor.imgs.R
import kotlin.Pair

class OwnPostPreviewViewModel : BasePostViewModel() {
    override val postType: Category = Category.Type0
    private val viewModelLazy =
        RepositoryLazy(MarkedPostViewModel::class, this, null, false, ReflectiveRepositoryFactory)
    override val repository: MarkedPostViewModel
        get() = viewModelLazy.value

    private val menuItems = MutableLiveData<SingleEvent<Array<Pair<Int, Int>>>>()
    private val menuItemsLiveData: LiveData<SingleEvent<Array<Pair<Int, Int>>>> = menuItems
    override val detailEvent: LiveData<SingleEvent<Array<Pair<Int, Int>>>>
        get() = menuItemsLiveData

    init {
        setItems(repository.result.map { it.withItems(it.items) })
        setAccounts(repository.accounts)
        setLocations(repository.locations)
    }

    override fun onPostChanged(post: PostBo) {
        currentPost = post
        // With no primary account the right side is null, so a non-null poster takes the report
        // branch.
        if (post.poster != AccountRepository.getPrimaryAccount()?.accountID) {
            val flag = PostSettingsResolver.resolve<AccountSimpleBo>(
                post,
                accounts
            )?.relationship
            // Bit 0x2 of the resolved relationship adds a second item, and a null result counts as
            // 0. Example: relationship 0x0A has bits 0x2 and 0x8 and gives report plus turn off
            // notification; 0x02 gives report plus turn on.
            menuItems.value = SingleEvent(
                if ((flag ?: 0) and 0x2 > 0) {
                    val notification = if ((PostSettingsResolver.resolve<AccountSimpleBo>(
                            post,
                            accounts
                        )?.relationship
                            ?: 0) and 0x8 > 0
                    ) R.string.humuus_turn_off_post_notification else R.string.humuus_turn_on_post_notification
                    arrayOf(
                        Pair(R.string.humuus_report, R.string.humuus_report),
                        Pair(notification, notification),
                    )
                } else arrayOf(Pair(R.string.humuus_report, R.string.humuus_report))
            )
        } else {
            // Only a comment value of exactly 2 offers turn off committing; any other value offers
            // turn on.
            if (2 == post.comment)
                menuItems.value = SingleEvent(
                    arrayOf(
                        Pair(R.string.humuus_delete, R.string.humuus_delete),
                        Pair(R.string.humuus_wanna_archive, R.string.humuus_wanna_archive),
                        Pair(
                            R.string.humuus_turn_off_committing,
                            R.string.humuus_turn_off_committing
                        ),
                    )
                )
            else
                menuItems.value = SingleEvent(
                    arrayOf(
                        Pair(R.string.humuus_delete, R.string.humuus_delete),
                        Pair(R.string.humuus_wanna_archive, R.string.humuus_wanna_archive),
                        Pair(
                            R.string.humuus_turn_on_committing,
                            R.string.humuus_turn_on_committing
                        ),
                    )
                )
        }
    }
}
