package app.chat.receiver

import app.model.MessageBo

/**
 * One step of the receive pipeline: gives the message to store (null drops it) and the server id
 * of a stored message that it replaces, if any.
 */
internal interface MessageInterceptor {
    suspend fun intercept(message: MessageBo): Pair<MessageBo?, String?>
}
