/*
 * Turns raw integer codes into the sealed types and objects used elsewhere, and every when falls
 * back to a default instead of throwing on an unknown code.
 */
package app.api

object StateMappings {

    const val codeThree = 3
    const val codeFour = 4
    const val codeFive = 5
    const val codeSix = 6
    const val codeSeven = 7

    /**
     * Codes outside 1..5, such as 0 or 7, give ModeOne.
     */
    fun kindOf(code: Int) = when (code) {
        1 -> ScrollMode.ModeOne
        2 -> ScrollMode.ModeTwo
        3 -> ScrollMode.ModeThree
        4 -> ScrollMode.ModeFour
        5 -> ScrollMode.ModeFive
        else -> ScrollMode.ModeOne
    }

    /**
     * Unlisted codes, such as 11, give StatusZero, the same result as 0.
     */
    fun typeOf(code: Short) = when (code.toInt()) {
        1 -> SendStatus.StatusOne
        2 -> SendStatus.StatusTwo
        3 -> SendStatus.StatusThree
        4 -> SendStatus.StatusFour
        5 -> SendStatus.StatusFive
        6 -> SendStatus.StatusSix
        7 -> SendStatus.StatusSeven
        8 -> SendStatus.StatusEight
        9 -> SendStatus.StatusNine
        10 -> SendStatus.StatusTen
        0 -> SendStatus.StatusZero
        -2 -> SendStatus.StatusMinusTwo
        else -> SendStatus.StatusZero
    }

    /**
     * Any code other than 1 or 2, negatives included, gives RecommendApi.Zero.
     */
    fun markOf(code: Int) = when (code) {
        0 -> RecommendApi.Zero
        1 -> RecommendApi.One
        2 -> RecommendApi.Two
        else -> RecommendApi.Zero
    }

    /**
     * Only code 1 gives SessionType.One; 0, 2 and every other value give CategoryKind.
     */
    fun visibilityOf(code: Short) = if (code.toInt() == 1) SessionType.One else SessionType.CategoryKind

    /**
     * Indexing these maps with an absent key, such as markStates[2], returns null.
     */
    val markStates = mapOf(
        1 to MarkState.MarkStateOne,
        3 to MarkState.MarkStateThree,
        4 to MarkState.MarkStateFour,
    )
    val statusByCode = mapOf(
        0 to CommentPolicy.CommentPolicyDefault,
        2 to CommentPolicy.Two,
        4 to CommentPolicy.Four,
    )
}
