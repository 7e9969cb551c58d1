/*
 * Moves the web view screen's optional url into and out of a Bundle, under the key "url".
 */
package app.args

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the web view screen: the page to open. */
data class WebViewArgs(val url: String? = null) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewArgs {
            bundle.classLoader = WebViewArgs::class.java.classLoader
            // A missing key gives a null url, which matches the constructor's default.
            return WebViewArgs(if (bundle.containsKey("url")) bundle.getString("url") else null)
        }
    }
}
