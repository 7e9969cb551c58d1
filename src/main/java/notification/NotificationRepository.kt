package notification

import account.store.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.api2.SaveNotificationCountRequest
import app.data.factory.Repository
import app.database.ModelDao
import app.event.Http
import com.solranor.humuus.data.dbmodel.Notification

/**
 * Unread badges of the primary account, one [NotificationValue] per tag, kept in the Notification
 * table: "chat-<sessionType>-<sessionId>" per chat, [TAG_NOTIFICATION_CENTER], [TAG_FOLLOW_REQUEST]
 * and [TAG_STRANGER_CHAT]. Badges of the other signed-in accounts are kept per account id.
 */
class NotificationRepository : Repository {

    /** Chat badges by tag "chat-<sessionType>-<sessionId>". */
    val notificationMap = MutableLiveData<HashMap<String, NotificationValue>>()
    val notificationCenter = MutableLiveData<NotificationValue?>()
    val followRequests = MutableLiveData<NotificationValue?>()
    val followRequestLive: LiveData<NotificationValue?> get() = followRequests
    private val strangerNotifications = MutableLiveData<NotificationValue?>()

    /** Badges of the accounts other than the primary one, by account id. */
    val subAccountLive = MutableLiveData<Map<Long, NotificationValue>>()

    /** The primary account's badges added up. */
    val totalValue: LiveData<NotificationValue> = MediatorLiveData<NotificationValue>().apply {
        val update = { _: Any? -> value = total() }
        addSource(notificationMap, update)
        addSource(notificationCenter, update)
        addSource(followRequests, update)
        addSource(strangerNotifications, update)
    }

    /** The other accounts' badges added up. */
    val subAccountTotal: LiveData<NotificationValue> = MediatorLiveData<NotificationValue>().apply {
        addSource(subAccountLive) { value = sum(it.values) }
    }

    init {
        load()
    }

    fun getStrangerNotifications(): LiveData<NotificationValue?> = strangerNotifications

    fun getStrangerChatNotifications(): LiveData<HashMap<String, NotificationValue>> = notificationMap

    /**
     * Reads the stored badges again, e.g. after the primary account changed.
     */
    fun load() {
        val accountId = AccountRepository.getPrimaryAccount()?.accountID
        val chats = HashMap<String, NotificationValue>()
        var center: NotificationValue? = null
        var follow: NotificationValue? = null
        var stranger: NotificationValue? = null
        val others = HashMap<Long, NotificationValue>()
        for (row in ModelDao.getDao(Notification::class.java).queryAll()) {
            val value = NotificationValue(row.count, row.weak.toInt() != 0)
            if (row.accountID != accountId) {
                others[row.accountID] = sum(listOfNotNull(others[row.accountID], value))
                continue
            }
            when {
                row.tag == TAG_NOTIFICATION_CENTER -> center = value
                row.tag == TAG_FOLLOW_REQUEST -> follow = value
                row.tag == TAG_STRANGER_CHAT -> stranger = value
                row.tag.startsWith("chat-") -> chats[row.tag] = value
            }
        }
        notificationMap.value = chats
        notificationCenter.value = center
        followRequests.value = follow
        strangerNotifications.value = stranger
        subAccountLive.value = others
    }

    /**
     * Stores a pushed badge of [accountId] under [tag]; a null or zero value removes it.
     */
    fun setNotification(accountId: Long, tag: String, value: NotificationValue?) {
        val dao = ModelDao.getDao(Notification::class.java)
        dao.delete3("`accountID`=? AND `tag`=?", arrayOf(accountId.toString(), tag))
        if (value != null && (value.count > 0 || value.weak)) {
            Notification(Long.MIN_VALUE, tag, accountId, value.count, (if (value.weak) 1 else 0).toShort()).insertRecord()
        }
        load()
    }

    /**
     * Drops the badge [tag] of the primary account, stored and shown through [live].
     */
    fun clearNotification(live: MutableLiveData<NotificationValue?>, tag: String) {
        val accountId = AccountRepository.getPrimaryAccount()?.accountID
        if (accountId != null) {
            ModelDao.getDao(Notification::class.java)
                .delete3("`accountID`=? AND `tag`=?", arrayOf(accountId.toString(), tag))
        }
        live.value = null
    }

    /**
     * Tells the push server the unread count to show on the app icon.
     */
    suspend fun sendNotifyCount() {
        Http.postForString(SaveNotificationCountRequest(total().count))
    }

    private fun total(): NotificationValue = sum(
        (notificationMap.value?.values ?: emptyList<NotificationValue>()) +
                listOfNotNull(notificationCenter.value, followRequests.value, strangerNotifications.value)
    )

    private fun sum(values: Collection<NotificationValue>): NotificationValue =
        NotificationValue(values.sumOf { it.count }, values.any { it.weak })

    override fun release() {
    }

    companion object {
        const val TAG_NOTIFICATION_CENTER = "notificationCenter"
        const val TAG_FOLLOW_REQUEST = "followRequest"
        const val TAG_STRANGER_CHAT = "strangerChat"
    }
}
