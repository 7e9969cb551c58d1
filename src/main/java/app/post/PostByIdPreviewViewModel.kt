/*
 * Shows posts from a PostByIdRepository for the postId given at construction. On each post change
 * it emits a report menu, adding a notification toggle when the relationship bits allow.
 */
package app.post

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.map
import app.base.ui.SingleEvent
import app.data.factory.ConstructorRepositoryFactory
import app.model.AccountSimpleBo
import app.model.Category
import app.model.PostBo
import app.post.util.PostSettingsResolver
import com.solranor.imgs.R
import kotlin.Pair

internal class PostByIdPreviewViewModel(postId: Long) : BasePostViewModel() {
    override val postType: Category = Category.Type5
    /**
     * Passes postId as a string key and builds the repository with the same id through a
     * constructor factory.
     */
    private val viewModelLazy =
        RepositoryLazy(PostByIdRepository::class, this, postId.toString(), false, ConstructorRepositoryFactory { PostByIdRepository(postId) })
    override val repository: BasePostRepository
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
        // There is no poster check, so every post gets report. Bit 0x2 adds a notification item,
        // bit 0x8 picks turn off over turn on, and a null result counts as 0. Example: 0x0A gives
        // report plus turn off.
        val flag = PostSettingsResolver.resolve<AccountSimpleBo>(post, accounts)
            ?.relationship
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
    }
}
