package app.api

/**
 * Only one flag exists, stored as a Short with value 1.
 */
sealed class ShortFlag(val flag: Short) {
    object ShortFlagOne : ShortFlag(1)

    val instance: ShortFlag get() = this

    companion object {
        val Default: ShortFlag get() = ShortFlagOne
    }
}
