/*
 * Sealed publish states Idle, Running and Done, so a `when` over them is exhaustive.
 */
package app.model

sealed class PublishState {
    object Idle : PublishState()
    object Done : PublishState()
    object Running : PublishState()
}
