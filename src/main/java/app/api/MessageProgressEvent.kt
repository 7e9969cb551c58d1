/*
 * Immutable value pairing a message's local Long ID with a Float progress.
 */
package app.api

data class MessageProgressEvent(
    val localID: Long,
    val progress: Float,
)
