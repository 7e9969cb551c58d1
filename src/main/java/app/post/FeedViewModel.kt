/*
 * Backs the main feed by merging the loaded post pages of a FeedRepository with the posts a
 * PublisherRepository is still publishing into one item list. It refreshes the feed when
 * publishing reports full progress. While alive, it registers itself with PushManager. When a post
 * is chosen, it builds a one-shot menu of string-resource pairs that depends on whether the
 * primary account wrote that post. The repositories are created lazily, but the init block reads
 * them at once.
 */
package app.post

import androidx.lifecycle.LiveData
import contact.AccountHolderItem
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import account.store.AccountRepository
import app.base.ui.SingleEvent
import app.message.MessageEventHandler
import app.model.AccountRecommendBo
import app.model.AccountSimpleBo
import app.model.AdBo
import app.model.Category
import app.model.ItemBo
import app.model.PageResult
import app.model.PostBo
import app.model.PublishingPostBo
import app.post.util.PostSettingsResolver
import app.util2.Logger2
import com.solranor.humuus.componet.MappedLiveData
import com.solranor.imgs.R
import kotlin.Pair
import notification.PushManager
import publish.PublisherRepository
import kotlinx.coroutines.launch

class FeedViewModel: BasePostViewModel() {

    private val logger = Logger2("FeedViewModel")
    public val config = Category.Type1
    private val postRepositoryLazy: Lazy<FeedRepository> = repositoryViewModels()
    private val menuOptions = MutableLiveData<SingleEvent<Array<Pair<Int, Int>>>>()
    override val detailEvent: LiveData<SingleEvent<Array<Pair<Int, Int>>>>
        get() = menuOptions
    private val topicRepositoryLazy: Lazy<PublisherRepository> = repositoryViewModels()
    val refreshSignal = MutableLiveData<SingleEvent<Unit>>()
    val analyticsLazy: Lazy<MessageEventHandler> = repositoryViewModels()


    init {
        init(null)
        // Publishing posts always come first, followed by every item of the current page, each in
        // the order its source gives.
        val mq = MappedLiveData(
                postRepositoryLazy.value.result,
                topicRepositoryLazy.value.queueStateLive,
                FeedMerger()
        )
        setItems(mq)

        // The refresh is a side effect of the mapping and runs each time progress equals exactly
        // 1f. The state passes through unchanged. Because Transformations.map only runs while
        // observed, the refresh happens only when something observes feedStateLive.
        feedStateLive = Transformations.map(topicRepositoryLazy.value.resultStateLive) {
            if (it.progress == 1f){
                refresh()
            }
            it
        }
        // Set back to null in onCleared, so PushManager holds this model only for its lifetime.
        PushManager.profileModel = this
    }

    // Puts the posts still being published in front of the loaded feed page.
    private inner class FeedMerger: Function2<PageResult<ItemBo>?, List<PublishingPostBo>?, PageResult<Any>?> {

        override fun invoke(postState: PageResult<ItemBo>?, topicState: List<PublishingPostBo>?): PageResult<Any> {

            // When the page holds an account recommendation, a coroutine reads firstLoad and then
            // sets it to false. The first coroutine to run therefore passes true to setRefreshing,
            // and later ones pass false.
            if (postState?.items?.find { it.content is AccountRecommendBo } != null){
                viewModelScope.launch {
                    val firstLoad = this@FeedViewModel.firstLoad
                    this@FeedViewModel.firstLoad = false
                    repository.setRefreshing(firstLoad)
                }
            }


            val mergedItems = ArrayList<Any>()

            topicState?.let{ mergedItems.addAll(it) }
            val adBo = postState?.items?.filter { it.content is AdBo }?.map{ it.content as AdBo }
            // A loaded page keeps its own state, and only its items are replaced. With no page, a
            // Success holding only the publishing posts is returned; for example, two uploads and
            // no page give a two-item list.
            postState?.let {
                mergedItems.addAll(postState.items)
                return postState.withItems(mergedItems)
            }
            return PageResult.Success(true, mergedItems)
        }
    }

    override val postType: Category
        get() = config

    override val repository: PostDataSource get() = postRepositoryLazy.value

    override fun onItemSelected(item: AccountHolderItem) {
        selectedIdEvent.value = SingleEvent(item.accountID)
    }

    override fun onCleared() {
        PushManager.profileModel = null
        super.onCleared()
    }

    /**
     * When there is no primary account, the post is treated as someone else's.
     */
    override fun onPostChanged(post: PostBo){
        currentPost = post
        val poster = post.poster
        val accountId = AccountRepository.getPrimaryAccount()?.accountID
        if (accountId == null || poster != accountId) {
            val menu = arrayOf(
                R.string.humuus_report to R.string.humuus_report
            )
            val items = menu.toMutableList()
            // Relationship is tested against the masks 2 and 8, and an unresolved account counts
            // as 0. For example, 10 passes both tests, so the menu gives report, turn off post
            // notifications, mute and unfollow. With 2 alone, turn on replaces turn off.
            if (((PostSettingsResolver.resolve(post, accounts)?.let{
                        (it as AccountSimpleBo).relationship} ?: 0) and 2) > 0) {
                items += if (((PostSettingsResolver.resolve(post, accounts)?.let{
                            (it as AccountSimpleBo).relationship} ?: 0) and 8) > 0) {
                    R.string.humuus_turn_off_post_notification to R.string.humuus_turn_off_post_notification
                } else {
                    R.string.humuus_turn_on_post_notification to R.string.humuus_turn_on_post_notification
                }
                items += R.string.humuus_mute to R.string.humuus_mute
                items += R.string.humuus_unfollow to R.string.humuus_unfollow
            }
            menuOptions.value = SingleEvent(items.toTypedArray())
        } else {
            // Each pair uses the same resource as key and label. A comment value of 2 offers
            // turning commenting off; any other value offers turning it on.
            val menu = arrayOf(
                    R.string.humuus_delete to R.string.humuus_delete,
                    R.string.humuus_wanna_archive to R.string.humuus_wanna_archive,
                    if(2 == post.comment) R.string.humuus_turn_off_committing to R.string.humuus_turn_off_committing
                    else R.string.humuus_turn_on_committing to R.string.humuus_turn_on_committing
            )

            menuOptions.value = SingleEvent(menu)
        }
    }
}
