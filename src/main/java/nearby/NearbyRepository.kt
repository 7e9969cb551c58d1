/*
 * Keeps a paged list of nearby accounts and their follow state, exposed to observers through
 * LiveData. load reads the current location and filters, requests the next page, parses the JSON
 * and merges the accounts into a cache that backs every emitted list. follow sends a follow or
 * unfollow request for a cached account and, on success, posts a relationship event on the
 * EventBus. The repository subscribes to those events itself, so they update the cache and re-emit
 * the current result. The subscription starts at construction and ends in release.
 */
package nearby

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ActionFlag
import app.api.RelationshipEvent
import app.api2.CancelFollowRequest
import app.api2.MixedAccountRequest
import app.api2.NearbyRequest
import app.api2.NotificationSettingRequest
import app.data.factory.Repository
import app.event.ApiResult
import app.event.Http
import app.model.AccountSimpleBo
import app.model.LoadMore
import app.model.PageResult
import app.util2.getBooleanOrFalse
import app.api2.Tier
import com.amap.api.maps.model.LatLng
import com.google.gson.internal.`$Gson$Types`
import contact.AccountList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class NearbyRepository : Repository {
    /**
     * Every account loaded so far; follow looks accounts up here, and each emitted list is a fresh
     * copy of it.
     */
    private val relations = AccountList()
    internal val listData = MutableLiveData<PageResult<AccountSimpleBo>>()
    val list: LiveData<PageResult<AccountSimpleBo>> = listData
    /**
     * Must hold a value before load runs; while it is null, load returns without sending a
     * request.
     */
    var location = MutableLiveData<LatLng>()
    var filter = MutableLiveData<Tier>()
    var radius = MutableLiveData<Int>()
    var keyword = MutableLiveData<String>()
    /**
     * Index of the last requested page; starting at -1 makes the first load ask for page 0.
     */
    internal var pageIndex = -1

    internal var active = true

    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    suspend fun follow(accountId: Long, isFollow: Boolean) {
        // An id not in the cache returns without any request.
        val account = relations.find { it.accountId == accountId } ?: return
        val request = if (isFollow)
            MixedAccountRequest(accountId, 1)
        else {
            // Unfollow picks its request from bit 0x400 of the relationship: set gives
            // CancelFollowRequest, while clear or a null relationship gives
            // NotificationSettingRequest.
            val status = account.relationship?.and(0x400) ?: 0
            if (status > 0)
                CancelFollowRequest(account.accountId)
            else
                NotificationSettingRequest(account.accountId, 7)
        }
        val call = Http.postForJSONObject(request)
        // A failed call posts nothing, so the cache and list keep their state.
        if (call is ApiResult.Success) {
            val event = if (isFollow) {
                // For a follow, result 0 reports FlagTwo and any other result FlagTenTwentyFour,
                // both marked as added.
                if (call.data.getInt("result") == 0)
                    RelationshipEvent(
                        account,
                        ActionFlag.FlagTwo.instance, true
                    )
                else
                    RelationshipEvent(
                        account,
                        ActionFlag.FlagTenTwentyFour.instance, true
                    )
            } else {
                if (request is CancelFollowRequest)
                    RelationshipEvent(
                        account,
                        ActionFlag.FlagTenTwentyFour.instance, false
                    )
                else
                    RelationshipEvent(
                        account,
                        ActionFlag.FlagTwo.instance, false
                    )
            }
            // onRelationshipEvent on this instance receives the event on the main thread.
            EventBus.getDefault().post(event)
        }
    }

    suspend fun load(isRefresh: Boolean) {
        val lot = location.value?.longitude ?: return
        val lat = location.value?.latitude ?: return
        // Advanced before the call; the failure branch steps it back so the next load retries the
        // same page.
        val pollIndex = ++pageIndex
        val request = NearbyRequest(pollIndex, lot, lat, filter.value, radius.value, keyword.value)
        var apiResult: ApiResult<*> = Http.postForString(request)
        if (apiResult !is ApiResult.Error) {
            // more and clear default to false when absent, and a missing last_time becomes null.
            val json = JSONObject((apiResult as ApiResult.Success<String>).data)
            val type =
                `$Gson$Types`.newParameterizedTypeWithOwner(null, List::class.java, AccountSimpleBo::class.java)
            val more = json.getBooleanOrFalse("more")
            val clear = json.getBooleanOrFalse("clear")
            val page: List<AccountSimpleBo> = Http.GSON.fromJson(json.getString("accounts"), type)
            val last =
                if (json.has("last_time")) json.getLong("last_time") else null
            apiResult = ApiResult.Success(LoadMore(more, clear, page, last ))
        }
        if (apiResult is ApiResult.Success) {
            @Suppress("UNCHECKED_CAST")
            val data = apiResult.data as LoadMore<AccountSimpleBo>
            // When isRefresh is false the cache is emptied first, so the list shows only this
            // page; otherwise the page is appended.
            if (!isRefresh) relations.clear()
            relations.addAll(data.page)
            listData.value =
                PageResult.Success(data.hasMore, ArrayList(relations))
        } else {
            // On failure the cached accounts are re-emitted unchanged.
            pageIndex--
            listData.value = PageResult.Failure(ArrayList(relations))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRelationshipEvent(event: RelationshipEvent) {
        // Only these two flags change cached relationships; other events are ignored.
        if (event.flag == ActionFlag.FlagTwo.instance ||
            event.flag == ActionFlag.FlagTenTwentyFour.instance
        ) {
            if (event.added) {
                relations.putRelationshipIfExit(event.account.accountId, event.flag)
                // If nothing has been emitted yet, the value stays null.
                listData.value =
                    listData.value
                        ?.replaceItems(ArrayList(relations))
            } else {
                relations.removeRelationship(event.account.accountId, event.flag)
                listData.value = listData.value
                    ?.replaceItems(ArrayList(relations))
            }
        }
    }

    /**
     * Must be called when the repository is dropped, or the bus keeps delivering events to it.
     */
    override fun release() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }
}
