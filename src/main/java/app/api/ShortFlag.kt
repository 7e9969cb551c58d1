package app.api

/**
 * Only one flag exists, stored as a Short with value 1.
 */
sealed class ShortFlag(val flag: Short) {
    object ShortFlagOne : ShortFlag(1)
}
