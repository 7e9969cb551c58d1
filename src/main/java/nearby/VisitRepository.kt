/*
 * Keeps the paged list of visitor accounts and their follow relationships. load fetches by time
 * cursor: a fresh load sends no cursor and, on success, clears the stored list. A more-load sends
 * the last_time saved from an earlier response. Either way a copy of the whole accumulated list is
 * published to relations, as Failure when the request fails. follow picks a request from the add
 * flag and the relationship bits and, on success, posts a RelationshipEvent. This repository
 * receives that event itself, applies the flag to its list and republishes it. release unregisters
 * it from EventBus.
 */
package nearby

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ActionFlag
import app.api.RelationshipEvent
import app.api2.AccountBaseRequest
import app.api2.CancelFollowRequest
import app.api2.MixedAccountRequest
import app.api2.NotificationSettingRequest
import app.api2.VisitRequest
import app.data.factory.Repository
import app.event.ApiResult
import app.event.Http
import app.model.AccountSimpleBo
import app.model.PageResult
import app.util2.Logger2
import com.google.gson.reflect.TypeToken
import contact.AccountList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VisitRepository : Repository {
    private val logger = Logger2("VisitRepository")
    /**
     * Paging cursor; stays 0 until a response carries last_time.
     */
    private var lastTime = 0L
    /**
     * Accumulates accounts across pages; only copies of it are published.
     */
    private val relationships = AccountList()

    private val relationsLive =
        MutableLiveData<PageResult<AccountSimpleBo>>()
    val relations: LiveData<PageResult<AccountSimpleBo>> =
        relationsLive

    init {
        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    suspend fun follow(id: Long, add: Boolean) {
        // Returns silently if the id is not in the loaded list, so nothing is sent.
        val oldItem = relationships.find { item: AccountSimpleBo ->
            item.accountId == id
        } ?: return
        val bo: AccountBaseRequest
        // Adding sends MixedAccountRequest(id, 1). Removing sends CancelFollowRequest if bit 1024
        // is set, else NotificationSettingRequest(id, 7). For example, 1026 cancels and 2 sends
        // the notification setting.
        if (add) {
            bo = MixedAccountRequest(id, 1)
        } else {
            var rs = oldItem.relationship ?: 0
            bo = (rs and 1024)
                .takeIf { it > 0 }
                ?.let { CancelFollowRequest(oldItem.accountId) }
                ?: NotificationSettingRequest(oldItem.accountId, 7)
        }
        val deferred = Http.postForJSONObject(bo)
        val result = deferred
        // Non-success results post no event and leave the list unchanged.
        if (result is ApiResult.Success) {
            val event: RelationshipEvent
            if (add) {
                // For an add, a result of 0 posts FlagTwo and any other result posts
                // FlagTenTwentyFour, both with isAdd true.
                val success = result.data.getInt("result") == 0
                event = if (success) {
                    RelationshipEvent(
                        oldItem,
                        ActionFlag.FlagTwo.instance, true
                    )
                } else {
                    RelationshipEvent(
                        oldItem,
                        ActionFlag.FlagTenTwentyFour.instance, true
                    )
                }
            } else {
                // For a removal, the flag follows the kind of request sent.
                event = if (bo is CancelFollowRequest) {
                    RelationshipEvent(
                        oldItem,
                        ActionFlag.FlagTenTwentyFour.instance, false
                    )
                } else {
                    RelationshipEvent(
                        oldItem,
                        ActionFlag.FlagTwo.instance, false
                    )
                }
            }
            EventBus.getDefault().post(event)
        }
    }

    suspend fun load(more: Boolean) {

        // Shadows the field: a more-load sends the stored cursor, a fresh load sends null.
        val lastTime = if (more) lastTime else null
        val deferred = Http.postForJSONObject(
            VisitRequest(lastTime)
        )
        val result = deferred
        if (result is ApiResult.Success) {
            // Clearing waits until the response succeeds, so a failed refresh keeps the old items.
            if (!more) {
                relationships.clear()
            }
            val data = result.data
            // The accounts field is read as a JSON string and parsed with Gson using the TypeToken
            // below.
            val items: List<AccountSimpleBo> = Http.GSON
                .fromJson(data.getString("accounts"), AccountListType().type)
            relationships.addAll(items)
            val hasMore = data.getBoolean("more")
            // The cursor moves only when the response has last_time; otherwise the next more-load
            // repeats the old cursor.
            if (data.has("last_time")) {
                this.lastTime = data.getLong("last_time")
            }
            // Publishes a copy so that later changes to relationships do not show through to
            // observers.
            relationsLive.value = PageResult.Success(
                hasMore,
                ArrayList(relationships)
            )
        } else {
            relationsLive.value = PageResult.Failure(ArrayList(relationships))
        }
    }

    /**
     * Subclassing TypeToken keeps the List element type for Gson at runtime.
     */
    private class AccountListType : TypeToken<List<AccountSimpleBo>>()


    /**
     * ThreadMode.MAIN delivers on the main thread, which setting a LiveData value directly needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRelationshipEvent(event: RelationshipEvent) {
        /**
         * Only the two flags that follow posts are handled.
         */
        if (event.flag != ActionFlag.FlagTwo.instance &&
            event.flag != ActionFlag.FlagTenTwentyFour.instance
        ) {
            return
        }
        if (event.isAdd) {
            relationships.putRelationshipIfExit(
                event.account.accountId, event.flag
            )
            val value = relationsLive.value
            // If nothing has been published yet, value is null and relations is set to null.
            relationsLive.value = value?.replaceItems(ArrayList(relationships))
        } else {
            relationships.removeRelationship(
                event.account.accountId, event.flag
            )
            val value = relationsLive.value
            relationsLive.value = value?.replaceItems(ArrayList(relationships))
        }
    }

    /**
     * Unregisters so the bus no longer holds or calls this repository.
     */
    override fun release() {

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
