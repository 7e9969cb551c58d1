/*
 * Holds one chat entry's display data: its session identity and timestamp, mute state, optional
 * rich-text labels, account profile and notification setting.
 */
package app.model

import app.api.SessionType
import notification.NotificationValue

data class ChatBo(
    val chatID: String,
    val sessionType: SessionType,
    val sessionID: Long,
    val timestamp: Long,
    val mute: Boolean,
    val type: RichText?,
    val accentColor: Boolean,
    val description: RichText?,
    val sessionAccount: ProfileSource?,
    val notification: NotificationValue?
)
