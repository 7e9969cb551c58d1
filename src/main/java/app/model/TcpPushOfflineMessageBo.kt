/*
 * Holds offline push data for one account in three optional NotificationValue slots: general
 * notifications, follow requests and chat. Equality and hashing cover all four fields.
 */
package app.model

import app.json.JsonName
import notification.NotificationValue

class TcpPushOfflineMessageBo {

    @JsonName("account_id")
    var accountId: Long = 0

    @JsonName("notification")
    var notification: NotificationValue? = null

    @JsonName("follow_request")
    var followRequest: NotificationValue? = null

    @JsonName("chat")
    var chat: NotificationValue? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TcpPushOfflineMessageBo) return false

        if (accountId != other.accountId) return false
        if (notification != other.notification) return false
        if (followRequest != other.followRequest) return false
        if (chat != other.chat) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null slot contributes 0 to the hash, so two objects with the same account and all
        // slots null hash alike.
        var result = accountId.hashCode()
        result = 31 * result + (notification?.hashCode() ?: 0)
        result = 31 * result + (followRequest?.hashCode() ?: 0)
        result = 31 * result + (chat?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TcpPushOfflineMessageBo(accountID=$accountId, notification=$notification, followRequest=$followRequest, chat=$chat)"
    }
}
