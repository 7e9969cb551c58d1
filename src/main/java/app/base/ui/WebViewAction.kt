/*
 * Navigation action that passes one URL string to its destination, and compares and hashes
 * instances by that URL.
 */
package app.base.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

public class WebViewAction(
    public val url: String
) : NavDirections {
    public override fun getActionId(): Int = R.id.humuusGlobal2WebViewAction

    public override fun getArguments(): Bundle {
            val result = Bundle()
            // The URL is stored exactly as given under the "url" key, with no parsing or
            // validation here.
            result.putString("url", this.url)
            return result
        }

    public override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is WebViewAction) return false
        if(this.url != other.url) return false
        return true
    }

    public override fun hashCode(): Int {
        var result = url.hashCode()
        return result
    }

    public override fun toString(): String = "HumuusGlobal2WebViewAction(url=$url)"
}
