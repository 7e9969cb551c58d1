package app.api

import com.solranor.imgs.R

/**
 * StateMappings.typeOf never yields StatusMinusOne; code -1 decodes as StatusZero.
 */
sealed class SendStatus(val status: Short) {
    object StatusFive : SendStatus(5)
    object StatusThree : SendStatus(3)
    object StatusSeven : SendStatus(7)
    object StatusTwo : SendStatus(2)
    object StatusSix : SendStatus(6)
    object StatusTen : SendStatus(10)
    object StatusEight : SendStatus(8)
    object StatusNine : SendStatus(9)
    object StatusMinusTwo : SendStatus(-2) {
        /**
         * A key missing from this map yields null on lookup.
         */
        val messageStrings = mapOf(
            "post_unavailable" to R.string.humuus_post_unavailable,
            "lost_audio_message" to R.string.humuus_lost_audio_message,
        )
    }

    object StatusZero : SendStatus(0)
    object StatusOne : SendStatus(1)
    object StatusMinusOne : SendStatus(-1)
    object StatusFour : SendStatus(4)
}
