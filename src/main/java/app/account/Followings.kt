/*
 * Keeps the primary account's list of followed account ids in a map keyed by account id, filled
 * lazily from a stored per-account setting. getFollowings loads and caches the list, and
 * isFollowing and onEvent read or change that same list in place. syncFollowings sends an MD5
 * checksum of the sorted list to the server. When the server reports a change, syncFollowings
 * replaces both the setting and the cached list and posts FollowingsChangedEvent. The init block
 * registers the object on the default EventBus, so follow and unfollow RelationshipEvents update
 * the list on the main thread.
 */
package app.account

import account.store.AccountRepository
import app.api.ActionFlag
import app.api.FollowingsChangedEvent
import app.api.RelationshipEvent
import app.api2.AccountInfoRequest
import app.event.ApiResult
import app.event.Http
import app.listeners.HumuusUtils
import app.util2.md5
import com.google.gson.reflect.TypeToken
import com.solranor.humuus.componet.CoroutineEventBus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray

object Followings {

    /**
     * Callers get the cached list instance itself, so sorting in syncFollowings and add or remove
     * in onEvent change the cached entry directly.
     */
    val cache = LinkedHashMap<Long, ArrayList<Long>>()

    /**
     * When the setting is absent or parses to null, an empty list is cached, so later calls never
     * read the setting again for that account; the !! holds because every branch assigns a list.
     */
    fun getFollowings(accountId: Long): ArrayList<Long> {
        var followings = cache.get(accountId)
        if (followings == null) {
            followings = HumuusUtils.getPrefixedSetting(accountId, "followings")?.let {
                Http.GSON.fromJson<ArrayList<Long>>(it, object : TypeToken<ArrayList<Long>>() {}.type)
            }
            if (followings == null) {
                followings = ArrayList()
            }
            cache[accountId] = followings
        }
        return followings!!
    }

    /**
     * Returns false when there is no primary account; otherwise it checks membership in that
     * account's list.
     */
    fun isFollowing(accountId: Long): Boolean {
        val accountID = AccountRepository.getPrimaryAccount()?.accountID ?: return false
        return getFollowings(accountID).contains(accountId)
    }

    suspend fun syncFollowings() {
        val accountId = AccountRepository.getPrimaryAccount()?.accountID ?: return
        val followings = getFollowings(accountId)
        // make sure order first
        followings.sortWith(Comparator { first, second -> first.compareTo(second) })
        // Because of the sort, the checksum depends only on the ids and not their order, e.g. [5,
        // 2] and [2, 5] both serialize as "[2,5]".
        val followingJson = JSONArray(followings).toString()
        val checksum = followingJson.md5()
        val req = AccountInfoRequest(checksum, 4)
        val result = Http.postForJSONObject(req)
        // A failed request leaves the cache, the setting and listeners untouched.
        if (result is ApiResult.Success) {
            val jo = result.data
            // getBoolean and getString throw JSONException when the key is missing.
            val changed = jo.getBoolean("changed")
            if (changed) {
                val value = jo.getString("following")
                HumuusUtils.setPrefixedSetting(accountId, "followings", value)
                // The entry is replaced by a new list, so lists handed out earlier are no longer
                // the cached one.
                cache.put(
                    accountId,
                    Http.GSON.fromJson(value, object : TypeToken<ArrayList<Long>>() {}.type)
                )
                CoroutineEventBus.post(FollowingsChangedEvent())
            }
        }
    }

    init {
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RelationshipEvent) {
        // Only follow and unfollow changes matter here; other relationship flags are ignored.
        if (event.flag != ActionFlag.Follow) {
            return
        }
        val accountId = AccountRepository.getPrimaryAccount()?.accountID ?: return
        // When the cache has no entry, the stored setting is read first.
        val followings = getFollowings(accountId)
        // Enabling appends the id without checking for an existing entry; disabling removes one
        // occurrence, if any.
        if (event.enabled) {
            followings.add(event.account.accountId)
        } else {
            followings.remove(event.account.accountId)
        }
        // The updated list is written back so the next cold start reads the same ids.
        HumuusUtils.setPrefixedSetting(accountId, "followings", followings)
        CoroutineEventBus.post(FollowingsChangedEvent())
    }

}
