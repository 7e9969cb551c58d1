package notification

import com.google.gson.annotations.SerializedName

/**
 * A badge value from the push channel ("notification_value", "notification", "chat", ...):
 * [count] unread items; [weak] shows a dot instead of the number.
 */
data class NotificationValue(
    @SerializedName("count") val count: Int,
    @SerializedName("weak") val weak: Boolean
)
