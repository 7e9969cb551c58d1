/*
 * Immutable value holding one post ID string, compared by that ID.
 */
package app.api

data class DeletePostEvent(
    val postID: String,
)
