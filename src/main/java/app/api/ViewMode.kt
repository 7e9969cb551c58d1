package app.api

/**
 * Declared out of order; each object's mode value, not declaration order, gives its code.
 */
sealed class ViewMode(val mode: Int) {
    object ViewModeOne : ViewMode(1)

    object ViewModeThree : ViewMode(3)

    object ViewModeTwo : ViewMode(2)

    val instance: ViewMode get() = this
}
