/*
 * Base for account-list repositories: subclasses load accounts, and this class keeps followList
 * and publishes it as pages through followingData. Each instance registers on the default EventBus
 * when built and unregisters in release. Relationship events on the main thread update followList
 * and then re-post it.
 */
package app.post

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.FollowRequester
import app.api.ActionFlag
import app.api.RelationshipEvent
import app.data.factory.Repository
import app.model.AccountSimpleBo
import app.model.PageResult
import contact.AccountList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseAccountRepository : Repository {

    @JvmField
    var topic: String? = null

    val followList = AccountList()

    val followingData = MutableLiveData<PageResult<AccountSimpleBo>>()

    val followingView: LiveData<PageResult<AccountSimpleBo>> = followingData

    init {
        // Registration is per instance, so release must run for every repository created.
        EventBus.getDefault().register(this)
    }

    abstract suspend fun loadAccounts()

    suspend fun follow(accountId: Long) {
        // Only an account already in followList is passed to the requester; an unknown id does
        // nothing.
        followList.firstOrNull { it.accountId == accountId }?.let {
            FollowRequester().followOrUnfollow(it, null)
        }
    }

    override fun release() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRelationshipEvent(event: RelationshipEvent) {
        if (event.flag == ActionFlag.FlagTwo || event.flag == ActionFlag.FlagTenTwentyFour) {
            if (event.added) {
                followList.putRelationshipIfExit(event.account.accountId, event.flag)
                // A fresh ArrayList copy goes to replaceItems; while no page has been posted the
                // value stays null.
                followingData.value = followingData.value?.replaceItems(ArrayList(followList))
            } else {
                followList.removeRelationship(event.account.accountId, event.flag)
                followingData.value = followingData.value?.replaceItems(ArrayList(followList))
            }
        }
    }
}
