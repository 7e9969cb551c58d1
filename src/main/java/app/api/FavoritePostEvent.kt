/*
 * Immutable value pairing a post ID with a Boolean favorite state.
 */
package app.api

data class FavoritePostEvent(
    val postID: String,
    val favorite: Boolean,
)
