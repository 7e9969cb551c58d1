/*
 * Immutable wrapper around one Message, shaped like the insert and update events.
 */
package app.api

import com.solranor.humuus.data.dbmodel.Message

data class MessageRemoveEvent(
    val message: Message,
)
