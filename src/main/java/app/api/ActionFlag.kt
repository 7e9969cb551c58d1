/*
 * Names single-bit flags, each a distinct power of two from 1 to 1024, so any set of them can be
 * OR-ed into one Int mask without overlap.
 */
package app.api

sealed class ActionFlag(val flag: Int) {
    object FlagFour : ActionFlag(4)
    object FlagThirtyTwo : ActionFlag(32)
    object FlagTwo : ActionFlag(2)
    object FlagTwoFiftySix : ActionFlag(256)
    object FlagOneTwentyEight : ActionFlag(128)
    object FlagTenTwentyFour : ActionFlag(1024)
    object FlagOne : ActionFlag(1)
    object FlagEight : ActionFlag(8)

    /**
     * Returns the object itself, typed as the base class.
     */
    val instance: ActionFlag get() = this

    /** The relation bits under the names the repositories use. */
    companion object {
        val Block: ActionFlag get() = FlagOne
        val Follow: ActionFlag get() = FlagTwo
        val Mute: ActionFlag get() = FlagFour
        val Notify: ActionFlag get() = FlagEight
    }
}
