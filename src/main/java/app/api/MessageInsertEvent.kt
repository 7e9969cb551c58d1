/*
 * Immutable wrapper around one Message; equality follows that Message's equals.
 */
package app.api

import com.solranor.humuus.data.dbmodel.Message

data class MessageInsertEvent(
    val message: Message,
)
