package app.base.ui

/**
 * Told by MainActivity when the app goes to the background (its pageListeners).
 */
interface Callback {
    fun onGoBackground()
}
