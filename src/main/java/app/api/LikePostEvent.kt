/*
 * Immutable value pairing a post ID with a Boolean like state.
 */
package app.api

data class LikePostEvent(
    val postID: String,
    val like: Boolean,
)
