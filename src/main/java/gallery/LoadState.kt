/*
 * Four loading phases, pending through failed, tagged with codes 0 through 3.
 */
package gallery

sealed class LoadState(val state: Int) {
    object PendingState : LoadState(0)
    object StartedState : LoadState(1)
    object FinishedState : LoadState(2)
    object FailedState : LoadState(3)
}
