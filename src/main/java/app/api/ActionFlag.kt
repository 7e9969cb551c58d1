package app.api

/**
 * Each value is a distinct power of two, so each sets one bit.
 */
sealed class ActionFlag(val flag: Int) {
    object FlagFour : ActionFlag(4)
    object FlagThirtyTwo : ActionFlag(32)
    object FlagTwo : ActionFlag(2)
    object FlagTwoFiftySix : ActionFlag(256)
    object FlagOneTwentyEight : ActionFlag(128)
    object FlagTenTwentyFour : ActionFlag(1024)
    object FlagOne : ActionFlag(1)
    object FlagEight : ActionFlag(8)
}
