package app.base.ui

/**
 * A single action that takes no input and returns nothing.
 */
interface Callback {
    fun run()
}
