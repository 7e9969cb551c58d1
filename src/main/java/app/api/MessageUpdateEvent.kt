/*
 * Immutable wrapper around one Message, shaped like the insert and remove events.
 */
package app.api

import com.solranor.humuus.data.dbmodel.Message

data class MessageUpdateEvent(
    val message: Message,
)
