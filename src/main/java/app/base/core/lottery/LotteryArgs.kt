/*
 * Moves the lottery screen's required url into and out of a Bundle, under the key "url".
 */
package app.base.core.lottery

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the lottery screen: the page to open. */
data class LotteryArgs(val url: String) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LotteryArgs {
            bundle.classLoader = LotteryArgs::class.java.classLoader
            // A missing or null "url" entry throws IllegalArgumentException, because the url
            // property can't be null.
            return LotteryArgs(bundle.getString("url") ?: throw IllegalArgumentException("Required argument \"url\" is missing"))
        }
    }
}
