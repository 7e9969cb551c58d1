/*
 * A closed set of four singleton states marking a load's progress.
 */
package app.model

sealed class LoadState {
    object Idle: LoadState()
    object Loading: LoadState()
    object Success: LoadState()
    object Failed: LoadState()
}
