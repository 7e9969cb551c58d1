/*
 * Immutable value pairing a post ID with one MarkState code.
 */
package app.api

data class MarkSettingEvent(
    val postID: String,
    val markState: MarkState,
)
