/*
 * Closed set of two Short states, 1 and 2; instance returns the object itself.
 */
package app.api

sealed class PlayerState(val state: Short) {
    object PlayerStateOne : PlayerState(1)
    object PlayerStateTwo : PlayerState(2)

    val instance: PlayerState get() = this
}
