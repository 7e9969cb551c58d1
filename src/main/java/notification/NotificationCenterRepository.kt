/*
 * Keeps the notification-center messages in an insertion-ordered map keyed by notification id and
 * publishes them as paged LiveData. load fetches a page from the server, starting over when clear
 * is true or continuing after the last held id. refresh calls load only when asked to resync or
 * when nothing is held. delete removes a message once the server accepts it. While registered on
 * the default EventBus, relationship events update the relationship bits of matching accounts, and
 * release unregisters it.
 */
package notification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ActionFlag
import app.api.RelationshipEvent
import app.api2.MessageDeleteRequest
import app.api2.MessageQueryRequest
import app.data.factory.Repository
import app.event.ApiResult
import app.event.Http
import app.model.LoadMore
import app.model.NotificationMessage
import app.model.PageResult
import app.util2.getBooleanOrFalse
import app.util2.valuesToList
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class NotificationCenterRepository(
    private val notificationRepository: NotificationRepository
) : Repository {
    /**
     * Insertion order gives the list order and makes the last key the paging offset; each change
     * here is followed by republishing mutableMessages.
     */
    val internalMessages = LinkedHashMap<String, NotificationMessage>()

    val mutableMessages = MutableLiveData<PageResult<NotificationMessage>>(PageResult.Success(true, emptyList()))
    val messages: LiveData<PageResult<NotificationMessage>> = mutableMessages

    /**
     * Guarded because EventBus rejects registering the same subscriber twice.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun release() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    suspend fun delete(messageId: String) {
        val response = Http.postForJSONObject(MessageDeleteRequest(messageId))
        when (response) {
            is ApiResult.Success -> {
                // The list is republished only when the id was held; an error response leaves
                // everything unchanged.
                if (internalMessages.remove(messageId) != null)
                    mutableMessages.value = mutableMessages.value?.replaceItems(internalMessages.valuesToList())
            }
            is ApiResult.Error -> {}
        }
    }

    suspend fun refresh(resync: Boolean) {
        if (resync || internalMessages.isEmpty())
            load(true)
    }

    suspend fun load(clear: Boolean) {
        val result: LoadMore<NotificationMessage>?
        // When paging on, the last known message id is the offset
        val offset = if (clear) null else internalMessages.keys.lastOrNull()
        val response = Http.postForString(MessageQueryRequest(offset))

        when (response) {
            is ApiResult.Error -> result = null
            is ApiResult.Success -> {
                val json = JSONObject(response.data)
                val typeOfT = TypeToken.getParameterized(List::class.java, NotificationMessage::class.java).type
                val hasMore = json.getBooleanOrFalse("more")
                val clearValue = json.getBooleanOrFalse("clear")
                val items = Http.GSON.fromJson<List<NotificationMessage>>(json.getString("messages"), typeOfT)
                val last = if (json.has("last_time")) json.getLong("last_time") else null
                result = LoadMore(hasMore, clearValue, items, last)
            }
        }

        if (result != null) {
            // Clearing happens only after a successful response, so a failed reload keeps the old
            // messages; the stored notification-center notification is cleared too.
            if (clear) {
                internalMessages.clear()
                notificationRepository.clearNotification(notificationRepository.notificationCenter, "notificationCenter")
            }
            // An item with a known id overwrites its entry in place and keeps its position; new
            // ids are appended at the end.
            result.page.forEach {
                internalMessages[it.notificationId] = it
            }
            mutableMessages.value = PageResult.Success(result.hasMore, internalMessages.valuesToList())
        } else {
            // On failure the messages already held are still published, wrapped as Failure.
            mutableMessages.value = PageResult.Failure(internalMessages.valuesToList())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRelationshipEvent(event: RelationshipEvent) {
        // Only two flags are handled. With add true, a relationship of 0 becomes just that flag's
        // bit; with add false, that bit is cleared and the others are kept.
        if (event.flag == ActionFlag.FlagTwo.instance || event.flag == ActionFlag.FlagTenTwentyFour.instance) {
            var dirty = false
            // Only this account's messages whose actions have bit 1 set are updated, the same
            // filter the follow coroutine uses.
            internalMessages.filter {
                it.value.account?.accountId == event.account.accountId &&
                it.value.actions.and(1) > 0
            }.forEach {
                dirty = true
                val relationship = (it.value.account?.relationship ?: 0).let { relationship ->
                    if (event.add) {
                        relationship.or(event.flag.flag)
                    } else {
                        relationship.and(event.flag.flag.inv())
                    }
                }
                internalMessages[it.key] = it.value.copy(account = it.value.account?.copy(relationship = relationship))
            }
            // The list is republished only when at least one message matched.
            if (dirty)
                mutableMessages.value = mutableMessages.value?.replaceItems(internalMessages.valuesToList())
        }
    }
}
