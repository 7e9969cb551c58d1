/*
 * Holds a pushed TCP event: a type, a time and an optional account id, with optional notification,
 * alert and popup payloads. Equality and hashing cover every field, and nullable fields hash as 0.
 */
package app.model

import app.api.PushMessageType
import app.json.JsonName
import notification.NotificationValue

class TcpPushMessageBo {
    @JsonName("type")
    lateinit var type: PushMessageType

    /**
     * Defaults to 0 when not set.
     */
    @JsonName("time")
    var time: Long = 0

    @JsonName("account_id")
    var accountId: Long? = null

    @JsonName("notification_value")
    var notification: NotificationValue? = null

    @JsonName("alert_message")
    var alertMessage: AlertMessageBo? = null

    @JsonName("popup_message")
    var popupMessage: PopMessageBo? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TcpPushMessageBo) return false

        if (type != other.type) return false
        if (time != other.time) return false
        if (accountId != other.accountId) return false
        if (notification != other.notification) return false
        if (alertMessage != other.alertMessage) return false
        if (popupMessage != other.popupMessage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + (accountId?.hashCode() ?: 0)
        result = 31 * result + (notification?.hashCode() ?: 0)
        result = 31 * result + (alertMessage?.hashCode() ?: 0)
        result = 31 * result + (popupMessage?.hashCode() ?: 0)
        return result
    }

    /**
     * The labels accountID and popMessage in this string differ from the property names accountId
     * and popupMessage.
     */
    override fun toString(): String {
        return "TcpPushMessageBo(type=$type, time=$time, accountID=$accountId, notification=$notification, alertMessage=$alertMessage, popMessage=$popupMessage)"
    }
}
