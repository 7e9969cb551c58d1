/*
 * Lists the message types as singletons with Short codes from -2 to 10, each code used once. The
 * companion gives them names by what they show, and code returns the same Short as status.
 * StateMappings.typeOf turns a stored Short back into one of these objects. StatusMinusTwo alone
 * also carries string keys that resolve to app string resources.
 */
package app.api

import com.solranor.imgs.R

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
         * Looks up a display string resource by key; a key not listed here gives null from get.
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

    /** The message type number, as the chat screen calls it. */
    val code: Short get() = status

    /** The message types by what they show. */
    companion object {
        /**
         * Getters, so each call returns the same singleton object.
         */
        val Tip get() = StatusMinusTwo
        val System get() = StatusMinusOne
        val Notice get() = StatusZero
        val Text get() = StatusOne
        val Image get() = StatusTwo
        val Audio get() = StatusThree
        val Video get() = StatusFour
        val Animation get() = StatusFive
        val Link get() = StatusSix
        val Card get() = StatusSeven
        val Post get() = StatusEight
        val Recall get() = StatusNine
        val Location get() = StatusTen
    }
}
