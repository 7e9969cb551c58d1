/*
 * Immutable value holding the Int ID of a tab item.
 */
package app.api

data class OnTabClickEvent(
    val tabItemID: Int,
)
